/*
 * Seeds the fake backend's home answer with two articles, opens the home tab and taps each article
 * row in turn. The row whose url is empty leaves MainActivity in front and stores no read id. The
 * row with a url opens JsWebActivity on that url, shows the article title and stores the article
 * id in the app's shared preferences. readIds reads that stored set back, and clickRow waits for a
 * row to exist and be bound before it taps it.
 */
package com.quaranex.android.jiajiao.user.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.publics.ui.activity.JsWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Set;

import backend.BackendServer;

/** J13: a home article opens in JsWebActivity and is remembered as read; one without a URL does nothing. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /**
     * Reads the ids the app has stored as read; when the key is absent the result is an empty set,
     * which the first assertion relies on.
     */
    private static Set<String> readIds() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.quaranex.android.jiajiao.user.dbs.DATA", Context.MODE_PRIVATE)
                .getStringSet("ReadArticleIds", Collections.emptySet());
    }

    /** Taps the article row at index (the list's first row is the page header). */
    private static void clickRow(View root, int index) {
        RecyclerView list = root.findViewById(R.id.public_rv);
        // Adapter positions are shifted by one for the header, so article index 0 needs at least
        // two items before the tap.
        Screen.until(() -> list.getAdapter().getItemCount() > index + 1);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // is scrolled to and layout is given time to run first.
        list.scrollToPosition(index + 1);
        Screen.run(10);
        list.findViewHolderForAdapterPosition(index + 1).itemView.performClick();
    }

    @Test
    public void articleOpensInWebPageAndIsMarkedRead() throws Exception {
        BackendServer server = Backend.start();
        try {
            server.home.add("article_list", "id", 41, "title", "No link", "url", "")
                    .add("article_list", "id", 42, "title", "How to revise", "content", "<b>Plan</b> ahead", "url", "https://x.example/42");
            View root = HomePageTest.openHome().getWindow().getDecorView();

            // Row 0 is the article with an empty url, so no activity should open and nothing
            // should be stored.
            clickRow(root, 0);
            assertEquals(MainActivity.class, Screen.front().getClass());
            assertTrue(readIds().isEmpty());

            clickRow(root, 1);
            Activity web = Screen.front();
            assertEquals(JsWebActivity.class, web.getClass());
            assertEquals("https://x.example/42", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
            assertTrue(Screen.text(web.getWindow().getDecorView()).contains("How to revise"));
            // The numeric id 42 is stored as the string "42", and it is the only entry.
            assertEquals(Collections.singleton("42"), readIds());
        } finally {
            server.stop();
        }
    }
}
