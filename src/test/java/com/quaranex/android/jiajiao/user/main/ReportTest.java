/*
 * Opens a shared article in JsWebActivity and taps its left action-bar button twice, first logged
 * out and then after a login against the local backend. The logged-out tap must raise no
 * AlertDialog at all. After login the tap shows a list of reasons, the first is picked, and the
 * test waits for the report-success toast.
 */
package com.quaranex.android.jiajiao.user.main;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.publics.entity.WebLinkUrlEntity;
import com.quaranex.android.jiajiao.user.publics.ui.activity.JsWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** J10: the report button of a shared article reports it through the main screen; logged out it does nothing. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void articleReportNeedsLoginAndReachesTheServer() throws Exception {
        BackendServer server = Backend.start();
        Steps.agreeAtLaunch();
        Activity web = openArticle();
        Steps.tap(web.findViewById(R.id.tv_actionbar_left));
        // Null because no AlertDialog has been shown yet in this test, so the logged-out tap
        // raised none.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Backend.login(server, "13600136000", 2);
        // The same web activity is reused; only the login state changed between the two taps.
        Steps.tap(web.findViewById(R.id.tv_actionbar_left));
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        // clickOnItem(0) chooses the first reason in the dialog's list.
        shadowOf(reasons).clickOnItem(0);
        // A wait is needed because the toast follows the server round trip, not the click itself.
        Screen.until(() -> ShadowToast.showedToast(web.getString(R.string.report_success)));
    }

    /**
     * Builds a shareable article entity with the shared-article title, starts the web screen
     * through its static starter, and returns the activity in front.
     */
    private static Activity openArticle() {
        WebLinkUrlEntity article = new WebLinkUrlEntity();
        article.id = "305";
        // isShare set to true is what the report button is expected to need on this page.
        article.isShare = true;
        article.pagetitle = RuntimeEnvironment.getApplication().getString(R.string.share_msg_article_title);
        article.applinkurl = "https://api.tutoring.example/h5/article?id=305";
        JsWebActivity.startWeb(article, JsWebActivity.PAGE_TYPE_NORMAL, false);
        return Screen.front();
    }
}
