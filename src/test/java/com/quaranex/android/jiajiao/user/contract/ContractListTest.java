/*
 * Tests the contract list and its row actions on a new local backend per test. Contracts come from
 * Contracts.sign and Contracts.running, which leave the parent logged in; a test may then switch
 * user or user type before opening the list. A row's cancel or pay button is tapped and the dialog
 * confirmed. Checks read contract_status and parent_payment_status from the backend, the rows left
 * on screen, the toasts, and, for the teacher, the counts DataCenter.getContracts returns.
 */
package com.quaranex.android.jiajiao.user.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.mine.ui.activity.MyContractListActivity;
import com.quaranex.android.jiajiao.user.publics.body.ConfirmContractBody;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** J31-J33: the contract list, its cancel/reject/close/delete actions and pay. */
@RunWith(RobolectricTestRunner.class)
public class ContractListTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity open() {
        MyContractListActivity.onStartActivity();
        return Screen.front();
    }

    /** Of two rows, the pending one is cancelled and the running one stays on the screen. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void parentSeesOngoingContractAndCancelsIt() {
        // sign makes the pending contract shown as row 0 and running adds a second, paid one; the
        // h1000dp qualifier gives enough height for both rows to be laid out, which the wait for
        // two children needs.
        int id = Contracts.sign(server);
        Contracts.running(server);
        Activity activity = open();
        RecyclerView rv = Contracts.rows(activity, R.id.public_rv);
        Screen.until(() -> rv.getChildCount() == 2);
        assertTrue(Screen.text(rv).contains("Maths"));
        rv.getChildAt(0).findViewById(R.id.cancel_button).performClick();
        Contracts.ok(activity);
        Screen.until(() -> rv.getChildCount() == 1);
        // The cancelled contract holds -14, and the row left shows the contract_list_status_1
        // text.
        assertEquals(-14, server.contracts.contract(id).get("contract_status"));
        assertEquals(activity.getString(R.string.contract_list_status_1), ((TextView) rv.getChildAt(0).findViewById(R.id.status)).getText().toString());
    }

    /**
     * After the teacher cancels row 0 and the status reaches -14, getContracts returns one
     * contract when its second argument is 2 and none when it is 1.
     */
    @Test
    public void teacherRejectsAndTheEndedTabListsIt() {
        int id = Contracts.sign(server);
        Contracts.login(server, Contracts.TEACHER, 1);
        Activity activity = open();
        Contracts.rows(activity, R.id.public_rv).getChildAt(0).findViewById(R.id.cancel_button).performClick();
        Contracts.ok(activity);
        Screen.until(() -> (int) server.contracts.contract(id).get("contract_status") == -14);
        assertEquals(1, DataCenter.getInstance().getContracts(1, 2, "").blockingFirst().getData().size());
        assertEquals(0, DataCenter.getInstance().getContracts(1, 1, "").blockingFirst().getData().size());
    }

    /** An action with no endpoint of its own (-1, a paid contract for a user of neither type) still reaches the cancel endpoint. */
    @Test
    public void cancelOfAnUntypedUserReachesCancelEndpoint() {
        int id = Contracts.running(server);
        // Type 0 is set after running has logged in the parent, so the list is drawn for a user
        // who is neither type.
        DataPreferences.getInstance().setUserType(0);
        Activity activity = open();
        Contracts.rows(activity, R.id.public_rv).getChildAt(0).findViewById(R.id.cancel_button).performClick();
        Contracts.ok(activity);
        Screen.until(() -> (int) server.contracts.contract(id).get("contract_status") == -14);
    }

    /**
     * The pay dialog shows the fee 120.00; its OK shows the Alipay-not-installed toast, and
     * parent_payment_status stays 0.
     */
    @Test
    public void parentPaysAndStaysUnpaid() {
        int id = Contracts.sign(server);
        Activity activity = open();
        Contracts.rows(activity, R.id.public_rv).getChildAt(0).findViewById(R.id.pay_button).performClick();
        Screen.until(() -> Screen.root(activity).findViewById(R.id.mTvAmount) != null);
        assertTrue(Screen.text(Screen.root(activity)).contains("120.00"));
        // User type 2 has no agency fee row, and a contract without a bonus no target row: their groups hide them.
        assertEquals(View.GONE, Screen.root(activity).findViewById(R.id.mTvAgencyFeePrice).getVisibility());
        assertEquals(View.GONE, Screen.root(activity).findViewById(R.id.mTvTargetPrice).getVisibility());
        Contracts.ok(activity);
        assertEquals(activity.getString(R.string.ali_tip_not_installed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.contracts.contract(id).get("parent_payment_status"));
    }

    @Test
    public void emptyListShowsTip() {
        Contracts.login(server, "13800000003", 2);
        Activity activity = open();
        // This user has no contracts, so the wait is on the whole window's text rather than on
        // Contracts.rows, which needs at least one row.
        Screen.until(() -> Screen.text(activity.getWindow().getDecorView()).contains(activity.getString(R.string.my_expert_order_empty_tip_1)));
    }
}
