/*
 * Drives the contract detail screen through Robolectric against a new local backend for each test,
 * with a running contract made in setUp. Each test opens the screen and waits for the loaded
 * title. It then taps buttons, confirms the front dialog through Contracts.ok, and checks both the
 * views and the records the backend holds. Flows with a dialog first submit incomplete input and
 * check the empty-field toast, then retry with full values.
 */
package com.quaranex.android.jiajiao.user.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.contract.ui.activity.ContractDetailActivity;
import com.quaranex.android.jiajiao.user.contract.ui.adapter.ContractDetailClassAdapter;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** J35-J39: a contract and its classes; add and delete a class, end the contract, add, pay, award and revoke a bonus. */
@RunWith(RobolectricTestRunner.class)
public class ContractDetailTest {
    /**
     * Started in setUp and stopped in tearDown, so no contract or lesson carries over from one
     * test to the next.
     */
    private BackendServer server;
    private int id;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Contracts.running leaves the parent logged in, so the bonus test acts as the parent
        // without logging in, and the teacher tests log in again first.
        id = Contracts.running(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts the detail screen for id and blocks until the title reads Maths, the service name
     * Contracts.sign creates, so no button is tapped before the detail has loaded; the bonus test
     * calls it a second time to read the changed state again.
     */
    private Activity open() {
        ContractDetailActivity.start(id);
        Activity activity = Screen.front();
        Screen.until(() -> ((TextView) activity.findViewById(R.id.title)).getText().toString().equals("Maths"));
        return activity;
    }

    /**
     * Sets the text straight on the view found under root, so it serves an activity layout and a
     * dialog root alike; the cast fails if the view is not a TextView.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * The add-class dialog starts with a duration of 90. Clearing it gives the empty-field toast
     * and creates nothing, and a second try with 60 stores a lesson with duration 60. The row's
     * delete button then removes that lesson from the list and from the backend.
     */
    @Test
    public void teacherAddsClassThroughCreateClassThenDeletesIt() {
        Contracts.login(server, Contracts.TEACHER, 1);
        Activity activity = open();
        activity.findViewById(R.id.mBtAddClasses).performClick();
        View dialog = Screen.root(activity);
        assertEquals("90", ((TextView) dialog.findViewById(R.id.mEtDuration)).getText().toString());
        type(dialog, R.id.mEtDuration, "");
        Contracts.ok(activity);
        assertEquals(activity.getString(R.string.comments_empty_toast), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.mBtAddClasses).performClick();
        // The second attempt types into the same root taken before the first attempt.
        type(dialog, R.id.mEtDuration, "60");
        Contracts.ok(activity);
        RecyclerView classes = Contracts.rows(activity, R.id.mRvClasses);
        // The id is read from the adapter's first item so the lesson can be looked up on the
        // backend before and after the delete.
        int classId = ((ContractDetailClassAdapter) classes.getAdapter()).getItem(0).getId();
        assertEquals(60, server.contracts.lesson(classId).get("duration"));
        classes.getChildAt(0).findViewById(R.id.mBtDelete).performClick();
        Contracts.ok(activity);
        // The delete finishes asynchronously, so the adapter count is awaited before the backend
        // is checked.
        Screen.until(() -> classes.getAdapter().getItemCount() == 0);
        assertNull(server.contracts.lesson(classId));
    }

    /**
     * The teacher sees the end button on a running contract; after confirming, it goes GONE and
     * the backend's contract_status holds -11.
     */
    @Test
    public void teacherEndsContract() {
        Contracts.login(server, Contracts.TEACHER, 1);
        Activity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mBtEnd).getVisibility());
        activity.findViewById(R.id.mBtEnd).performClick();
        Contracts.ok(activity);
        Screen.until(() -> activity.findViewById(R.id.mBtEnd).getVisibility() == View.GONE);
        assertEquals(-11, server.contracts.contract(id).get("contract_status"));
    }

    /**
     * A bonus with content and price but no target time is refused with the empty-field toast.
     * With all three fields the form gives way to a dialog showing 50.00, whose OK shows the
     * Alipay-not-installed toast and leaves teaching_bonus at 0. The order is then placed through
     * DataCenter and settled on the server, and a reopened screen awards and then revokes the
     * bonus.
     */
    @Test
    public void parentAddsBonusPaysThenAwardsAndRevokes() {
        Activity activity = open();
        activity.findViewById(R.id.mBtAddReward).performClick();
        View dialog = Screen.root(activity);
        type(dialog, R.id.mEtTargetContent, "Pass the exam");
        type(dialog, R.id.mEtTargetPrice, "50");
        Contracts.ok(activity);
        assertEquals(activity.getString(R.string.comments_empty_toast), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.mBtAddReward).performClick();
        type(dialog, R.id.mEtTargetContent, "Pass the exam");
        type(dialog, R.id.mEtTargetPrice, "50");
        type(dialog, R.id.mTvTargetTime, "2030-01-01");
        Contracts.ok(activity);
        // A root other than the form's that shows 50.00 means the payment dialog has replaced the
        // bonus form.
        Screen.until(() -> Screen.root(activity) != dialog && Screen.text(Screen.root(activity)).contains("50.00"));
        Contracts.ok(activity);
        assertEquals(activity.getString(R.string.ali_tip_not_installed), ShadowToast.getTextOfLatestToast());
        assertEquals(0f, server.contracts.contract(id).get("teaching_bonus"));

        // the order the app places once a pay app is there, paid by the test
        DataCenter.getInstance().createAdditionalBonusPayment(id, 1, 50f).blockingFirst();
        // Settling on the server is what makes the reopened screen show the reward button.
        server.contracts.markPaid(id);
        Activity again = open();
        Screen.until(() -> again.findViewById(R.id.mBtReward).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.mBtReward).performClick();
        Contracts.ok(again);
        Screen.until(() -> Screen.root(again).findViewById(R.id.mIvRewardCover) != null);
        // the preview loads the award image the answer links to, not the bundled default (set with no controller)
        assertTrue(((SimpleDraweeView) Screen.root(again).findViewById(R.id.mIvRewardCover)).hasController());
        Contracts.ok(again);
        // The award is confirmed once target_bonus_payment_status on the backend becomes 1, and
        // the reward button then goes GONE.
        Screen.until(() -> (int) server.contracts.contract(id).get("target_bonus_payment_status") == 1);
        Screen.until(() -> again.findViewById(R.id.mBtReward).getVisibility() == View.GONE);

        // Revoking asks for a reason in the front dialog; afterwards teaching_bonus returns to 0
        // and the window still shows the contract's title.
        again.findViewById(R.id.mBtRevoke).performClick();
        type(Screen.root(again), R.id.mEtReason, "moved away");
        Contracts.ok(again);
        Screen.until(() -> (float) server.contracts.contract(id).get("teaching_bonus") == 0f);
        assertTrue(Screen.text(again.getWindow().getDecorView()).contains("Maths"));
    }
}
