package com.quaranex.android.jiajiao.user.publics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quaranex.android.http.api.ApiBox;
import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.mine.ui.activity.RechargeActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.WebLinkUrlEntity;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.network.api.JsLoginApi;
import com.quaranex.android.jiajiao.user.publics.ui.activity.JsWebActivity;
import com.quaranex.android.jiajiao.user.publics.ui.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

/** J74 records H5 page, J77 WebActivity, J78 JsWebActivity with JsLoginApi and its own page history. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    @Test
    public void rechargeHistoryOpensTheSignedRecordPageWithTheLoginBridge() throws Exception {
        BackendServer server = Backend.start();
        // Gives the device a fixed ANDROID_ID before the recharge screen opens, so any value read
        // from it is the same on every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Activity recharge = Screen.start(new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class));
        recharge.findViewById(R.id.mBtHistory).performClick();
        assertEquals(RechargeActivity.class, Screen.front().getClass()); // logged out: nothing opens

        // Before this login the history button opened nothing; after it, the same button opens the
        // records page.
        Backend.login(server, "13800000074", 2);
        // Creates a payment through DataCenter and blocks for the first answer to get its order
        // number; markPaid then makes that order count as paid, so it shows in the records.
        String order = DataCenter.getInstance().createPayment("1", 1).blockingFirst().getData().getOrderNo();
        server.payments.markPaid(order);
        recharge.findViewById(R.id.mBtHistory).performClick();
        Activity page = Screen.front();
        assertEquals(JsWebActivity.class, page.getClass());
        WebView web = find(page.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL must begin with the records path and the logged-in user's id, followed by "&"
        // and more query parameters.
        assertTrue(url, url.startsWith("https://api.tutoring.example/h5/recharge_record?userid=" + DataUserPreferences.getInstance().getUserId() + "&"));
        // ApiBox.backendUrl turns the page URL into one the test backend serves; the returned HTML
        // must hold a table row with the order number and 50.
        assertTrue(fetch(ApiBox.backendUrl(url)).contains("<td>" + order + "</td><td>50</td>"));
        // The bridge is looked up under the name "_dsbridge", and its login info must be JSON
        // carrying the same user id as a string.
        JsLoginApi bridge = (JsLoginApi) shadowOf(web).getJavascriptInterface("_dsbridge");
        assertTrue(bridge.getLoginInfo().contains("\"userid\":\"" + DataUserPreferences.getInstance().getUserId() + "\""));

        // a link loads inside the page; the records page closes at once on back
        String help = page.getString(R.string.url_help);
        // Calling shouldOverrideUrlLoading acts as a tap on a link; the help URL then becomes the
        // last loaded URL, which shows the link stays inside the WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, help);
        assertEquals(help, shadowOf(web).getLastLoadedUrl());
        ((JsWebActivity) page).back();
        // Even with a page in its history, the records screen finishes on the first back.
        assertTrue(page.isFinishing());

        // without isDirectFinish, back walks the page history first
        WebLinkUrlEntity entity = new WebLinkUrlEntity();
        entity.applinkurl = page.getString(R.string.url_share_reward);
        entity.isDirectFinish = false;
        // With isDirectFinish false, back must step through the WebView history before closing.
        JsWebActivity.startWeb(entity, 1, false);
        Activity second = Screen.front();
        WebView web2 = find(second.getWindow().getDecorView());
        shadowOf(web2).getWebViewClient().shouldOverrideUrlLoading(web2, help);
        ((JsWebActivity) second).back();
        // The first back returns the WebView to the entity's starting URL and keeps the screen
        // open.
        assertEquals(entity.applinkurl, shadowOf(web2).getLastLoadedUrl());
        assertFalse(second.isFinishing());
        ((JsWebActivity) second).back();
        // With no earlier page left, the second back finishes the screen.
        assertTrue(second.isFinishing());
    }

    @Test
    public void plainPageKeepsHttpLinksAndSendsOtherSchemesOut() throws Exception {
        DataPreferences.getInstance().setAgreePrivacy(true);
        // With checkActivities on, starting an intent that no activity can handle throws, as it
        // would on a device without the app. That failure is what leads the page to show its
        // not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebLinkUrlEntity entity = new WebLinkUrlEntity();
        entity.applinkurl = RuntimeEnvironment.getApplication().getString(R.string.url_user_agreement);
        WebActivity.startWebActivity(entity, 1);
        Activity page = Screen.front();
        assertEquals(WebActivity.class, page.getClass());
        WebView web = find(page.getWindow().getDecorView());
        assertEquals(entity.applinkurl, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/business");
        Screen.run(10);
        assertEquals(page.getString(R.string.weixin_tip_not_installed), ShadowToast.getTextOfLatestToast());
        // The weixin link never loads in the WebView; only http-style links stay inside the page.
        assertEquals(entity.applinkurl, shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Searches the view tree depth-first in child order and returns the first WebView it meets, or
     * null if there is none.
     */
    private static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /**
     * Fails the test unless the status is 200, then reads the whole body as UTF-8;
     * try-with-resources closes the stream.
     */
    private static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
