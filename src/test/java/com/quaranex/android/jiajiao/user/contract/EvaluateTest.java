/*
 * Tests the class evaluation screen for both users. setUp builds a running contract, logs in as
 * the teacher, creates one class through DataCenter, reads its id back from the contract detail
 * and submits a class time for it. The parent reaches the screen from the feedback button on the
 * detail's first class row. The teacher's screen is started directly over a detail screen. Both
 * submit through the action bar's right button, wait for the screen to finish and then read the
 * lesson fields from the backend.
 */
package com.quaranex.android.jiajiao.user.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.contract.ui.activity.ContractDetailActivity;
import com.quaranex.android.jiajiao.user.contract.ui.activity.EvaluateActivity;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** J42: a parent evaluates a started class from the contract detail; a teacher gives feedback. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {
    private BackendServer server;
    private int contractId;
    /**
     * The id of the first and only class in the contract detail, read back in setUp.
     */
    private int classId;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        contractId = Contracts.running(server);
        // The teacher stays logged in when setUp ends, which the teacher test relies on; the
        // parent test logs in again.
        Contracts.login(server, Contracts.TEACHER, 1);
        DataCenter.getInstance().createClass(contractId, "", "90", "120").blockingFirst();
        classId = DataCenter.getInstance().getContractDetail(contractId).blockingFirst().getData().getClassList().get(0).getId();
        DataCenter.getInstance().submitClassTime(classId, "2030-01-01 10:00:00", "", 0).blockingFirst();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the detail for contractId and taps the feedback button on the first class row, which
     * must lead to EvaluateActivity.
     */
    private Activity open() {
        ContractDetailActivity.start(contractId);
        Activity detail = Screen.front();
        Contracts.rows(detail, R.id.mRvClasses).getChildAt(0).findViewById(R.id.mBtFeedback).performClick();
        Activity activity = Screen.front();
        assertTrue(activity instanceof EvaluateActivity);
        return activity;
    }

    /**
     * Submitting with no rating shows a toast and stores no score. With 4 stars the stored score
     * is the string 8, and the two-line comment is stored with its line break removed.
     */
    @Test
    public void parentEvaluatesAndNoScoreIsRefused() {
        Contracts.login(server, Contracts.PARENT, 2);
        Activity activity = open();
        activity.findViewById(R.id.tv_actionbar_right).performClick();
        Screen.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // A missing score falls back to 0, and String.valueOf lets the check parse a stored string
        // or number alike.
        assertEquals(0, (int) Integer.parseInt(String.valueOf(server.contracts.lesson(classId).getOrDefault("score", "0"))));
        ((RatingBar) activity.findViewById(R.id.mRbScore)).setRating(4);
        ((TextView) activity.findViewById(R.id.mEtComment)).setText("Clear\nand patient");
        activity.findViewById(R.id.tv_actionbar_right).performClick();
        // The backend is read only after the activity is finishing, so the submit has been sent by
        // then.
        Screen.until(activity::isFinishing);
        assertEquals("8", server.contracts.lesson(classId).get("score"));
        assertEquals("Clearand patient", server.contracts.lesson(classId).get("parent_comment"));
    }

    @Test
    public void teacherGivesFeedback() {
        Activity activity;
        // The value Screen.start returns for the detail activity, launched with the contractId
        // extra, is handed to EvaluateActivity.start with the class id, so no feedback button is
        // tapped.
        EvaluateActivity.start(Screen.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), ContractDetailActivity.class).putExtra("contractId", contractId)), classId);
        activity = Screen.front();
        ((TextView) activity.findViewById(R.id.mEtComment)).setText("Worked on fractions");
        activity.findViewById(R.id.tv_actionbar_right).performClick();
        Screen.until(activity::isFinishing);
        assertEquals("Worked on fractions", server.contracts.lesson(classId).get("teacher_feedback"));
    }
}
