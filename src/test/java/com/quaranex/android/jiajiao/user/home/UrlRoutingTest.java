package com.quaranex.android.jiajiao.user.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.conversation.ui.activity.ConversationActivity;
import com.quaranex.android.jiajiao.user.demand.entity.BaseDemandEntity;
import com.quaranex.android.jiajiao.user.demand.ui.activity.DemandDetailListActivity;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.ui.activity.LoginFirstActivity;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.RechargeActivity;
import com.quaranex.android.jiajiao.user.publics.entity.WebLinkUrlEntity;
import com.quaranex.android.jiajiao.user.publics.ui.activity.JsWebActivity;
import com.quaranex.android.jiajiao.user.publics.ui.view.viewpage.RollPagerView;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.teacher.ui.activity.TeacherDetailListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** J12: banner and in-app links (jiajiao://...) open the screens they name. */
@RunWith(RobolectricTestRunner.class)
public class UrlRoutingTest {

    @Before
    public void loggedIn() {
        DataUserPreferences.getInstance().saveUser(new BaseUserEntity("10001"));
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent route(String url, Class<?> screen) {
        // handleUrl returns whether it claimed the link; the url is the message, so a failure
        // names the link that broke.
        assertTrue(url, AppUtil.getInstance().handleUrl(url));
        Intent intent = next();
        assertEquals(url, screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void bannerOpensTheDemandItNames() throws Exception {
        BackendServer server = Backend.start();
        try {
            Backend.login(server, "13800000002", 2);
            // The second banner's id is not a number, so it must open nothing.
            server.home.add("banner", "title", "Maths help", "img_url", "a.png", "url", "jiajiao://demand_detail?id=7")
                    .add("banner", "title", "Broken", "img_url", "b.png", "url", "jiajiao://demand_detail?id=abc");
            View root = HomePageTest.openHome().getWindow().getDecorView();
            ViewGroup pages = ((RollPagerView) root.findViewById(R.id.vp_photo)).getViewPager();
            // Pages are found by a tag equal to their position; both must exist before either can
            // be tapped.
            Screen.until(() -> pages.findViewWithTag(0) != null && pages.findViewWithTag(1) != null);
            // Drops any start queued while the home opened.
            next();
            pages.findViewWithTag(0).performClick();
            Intent intent = next();
            assertEquals(DemandDetailListActivity.class.getName(), intent.getComponent().getClassName());
            // The demand goes into the "questionList" extra as the first element, with the id 7
            // parsed from the query.
            BaseDemandEntity demand = (BaseDemandEntity) intent.getParcelableArrayListExtra("questionList").get(0);
            assertEquals(7, demand.getId());

            pages.findViewWithTag(1).performClick();
            // "abc" does not parse as an id, so the tap starts no activity.
            assertNull(next());
        } finally {
            server.stop();
        }
    }

    @Test
    public void eachLinkOpensItsScreen() {
        route("jiajiao://recharge", RechargeActivity.class);
        // gobuy=1 sets EXTRA_DATA_IS_SCROLL_PRODUCT to true on the teacher screen's intent.
        assertTrue(route("jiajiao://user_details?uid=5&type=1&gobuy=1", TeacherDetailListActivity.class)
                .getBooleanExtra("EXTRA_DATA_IS_SCROLL_PRODUCT", false));
        route("jiajiao://chat?uid=5", ConversationActivity.class);
        WebLinkUrlEntity page = route("jiajiao://web?title=Fees&url=https%3A%2F%2Fx.example%2Ffees", JsWebActivity.class)
                .getParcelableExtra(JsWebActivity.EXTRA_IS_SHARE_DATA);
        assertEquals("https://x.example/fees", page.applinkurl);
        assertEquals("Fees", page.pagetitle);
        route("jiajiao://login", LoginFirstActivity.class);
        route("jiajiao://teacher_detail?id=5", TeacherDetailListActivity.class);
    }

    @Test
    public void badParametersOpenNothingAndOtherLinksAreNotRouted() {
        // Each link has a non-numeric id or type, or lacks a parameter it needs: web has no url
        // and chat has no uid.
        for (String url : new String[]{"jiajiao://demand_detail?id=abc", "jiajiao://teacher_detail?id=x",
                "jiajiao://user_details?uid=5&type=x", "jiajiao://web?title=Fees", "jiajiao://chat"}) {
            assertTrue(url, AppUtil.getInstance().handleUrl(url));
            assertNull(url, next());
        }
        // A link outside the jiajiao scheme is not claimed, so handleUrl returns false.
        assertFalse(AppUtil.getInstance().handleUrl("https://x.example/page"));
    }

    @Test
    public void webPageLinksAreRoutedOrOpenedInPlace() {
        WebLinkUrlEntity article = new WebLinkUrlEntity();
        article.applinkurl = "https://x.example/1";
        article.pagetitle = "How to revise";
        JsWebActivity.startWeb(article, 1, false);
        Activity web = Screen.front();
        WebView view = web.findViewById(R.id.webview);
        assertEquals("https://x.example/1", shadowOf(view).getLastLoadedUrl());

        // A jiajiao link is intercepted and routed to login, and the page keeps its current url.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "jiajiao://login"));
        assertEquals(LoginFirstActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("https://x.example/1", shadowOf(view).getLastLoadedUrl());

        // An https link is also intercepted, but it is loaded into the same WebView and the title
        // stays as it was.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://x.example/2"));
        assertEquals("https://x.example/2", shadowOf(view).getLastLoadedUrl());
        assertTrue(Screen.text(web.getWindow().getDecorView()).contains("How to revise"));
    }
}
