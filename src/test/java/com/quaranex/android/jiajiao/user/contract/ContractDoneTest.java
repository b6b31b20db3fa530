/*
 * Covers the contract confirmation screen from both sides on a new local backend per test. The
 * parent path adds a teacher's service through DataCenter, opens the screen without a contract and
 * fills in a target. It checks that confirm stays disabled until the target time is set, and that
 * the stored contract keeps the target and bonus. The teacher paths sign a contract with
 * Contracts.sign, open it from the contract list's pay button and check the contract_status the
 * backend holds after agreeing or rejecting.
 */
package com.quaranex.android.jiajiao.user.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.contract.entity.ConfirmContractEntity;
import com.quaranex.android.jiajiao.user.contract.ui.activity.ContractDoneActivity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.MyContractListActivity;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.BackendServer;

/** J34: a parent agrees to a teacher's service (with a target); a teacher agrees to or rejects the contract. */
@RunWith(RobolectricTestRunner.class)
public class ContractDoneTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The fee is 120 and the bonus 50, so the screen after confirming shows 120 + 50 = 170.00; the
     * contract is then read back from the backend by id 1.
     */
    @Test
    public void parentSetsTargetAndAgrees() {
        Contracts.login(server, Contracts.TEACHER, 1);
        DataCenter.getInstance().addService("Maths", "120", "90").blockingFirst();
        Contracts.login(server, Contracts.PARENT, 2);
        // The service entity repeats the values just sent to addService: service id 1, fee 120 and
        // duration 90.
        ConfirmContractEntity.BaseData service = new ConfirmContractEntity.BaseData();
        service.setServiceId(1);
        service.setClassFee(120);
        service.setServiceDuration(90);
        ContractDoneActivity.launchWithoutContract(service, "10001");
        Activity activity = Screen.front();
        activity.findViewById(R.id.mTvSetTarget).performClick();
        ((TextView) activity.findViewById(R.id.mEtTargetContent)).setText("Pass the exam");
        ((TextView) activity.findViewById(R.id.mEtTargetPrice)).setText("50");
        // With content and price set but no target time, confirm is disabled; setting the time
        // enables it.
        assertFalse(activity.findViewById(R.id.btn_sure).isEnabled());
        ((TextView) activity.findViewById(R.id.mTvTargetTime)).setText("2030-01-01");
        assertTrue(activity.findViewById(R.id.btn_sure).isEnabled());
        activity.findViewById(R.id.btn_sure).performClick();
        Screen.until(() -> Screen.text(Screen.root(activity)).contains("170.00"));
        Map<String, Object> contract = server.contracts.contract(1);
        assertEquals("Pass the exam", contract.get("target_content"));
        assertEquals(50f, contract.get("teaching_bonus"));
    }

    /**
     * Logs in as the teacher and taps the first row's pay button in the contract list, which must
     * open ContractDoneActivity; a contract must already exist so the list has a row.
     */
    private Activity teacherOpensFromList() {
        Contracts.login(server, Contracts.TEACHER, 1);
        MyContractListActivity.onStartActivity();
        Activity list = Screen.front();
        Contracts.rows(list, R.id.public_rv).getChildAt(0).findViewById(R.id.pay_button).performClick();
        Activity activity = Screen.front();
        assertTrue(activity instanceof ContractDoneActivity);
        return activity;
    }

    /**
     * Agreeing sets contract_status to 1, and a dialog holding an amount view then appears.
     */
    @Test
    public void teacherAgrees() {
        int id = Contracts.sign(server);
        Activity activity = teacherOpensFromList();
        activity.findViewById(R.id.btn_sure).performClick();
        Screen.until(() -> (int) server.contracts.contract(id).get("contract_status") == 1);
        Screen.until(() -> Screen.root(activity).findViewById(R.id.mTvAmount) != null);
    }

    /**
     * Rejecting asks for confirmation in a dialog, after which the backend holds contract_status
     * -14.
     */
    @Test
    public void teacherDisagrees() {
        int id = Contracts.sign(server);
        Activity activity = teacherOpensFromList();
        activity.findViewById(R.id.btn_cancel).performClick();
        Contracts.ok(activity);
        Screen.until(() -> (int) server.contracts.contract(id).get("contract_status") == -14);
    }
}
