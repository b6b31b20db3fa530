package com.quaranex.android.jiajiao.user.conversation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.contract.ui.activity.EvaluateActivity;
import com.quaranex.android.jiajiao.user.publics.body.ConfirmContractBody;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J46: the parent's first shortcut button in the chat pays the contract still unpaid with this teacher (the served Alipay SDK answers unpaid); the third rates the newest begun class. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ChatButtonsTest {

    @Test
    public void parentPaysThePendingContractFromTheChat() throws Exception {
        Im.parentWithTeacher();
        Im.login("13900000002", 1);
        DataCenter.getInstance().addService("Maths", "120", "90").blockingFirst();
        Im.login("13900000001", 2);
        int id = DataCenter.getInstance().confirmContract(new ConfirmContractBody(1, 1)).blockingFirst().getData().getContractId();
        Backend.installAlipay();

        Activity chat = Im.openChat(Im.teacher);
        TextView button = chat.findViewById(R.id.mBtParent1);
        Screen.until(() -> chat.getString(R.string.message_teacher_bt_2).contentEquals(button.getText()));
        button.performClick();
        Screen.until(() -> Screen.root(chat).findViewById(R.id.mTvAmount) != null);
        Screen.root(chat).findViewById(R.id.btn_sure).performClick();
        Screen.until(() -> chat.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Im.server.contracts.contract(id).get("parent_payment_status"));

        // agreed and paid, with a class begun and not yet rated: the third button opens its evaluation
        Im.login("13900000002", 1);
        DataCenter.getInstance().confirmTeacherContract(id).blockingFirst();
        DataCenter.getInstance().createContractPayment(id, 1).blockingFirst();
        DataCenter.getInstance().createClass(id, "", "90", "120").blockingFirst();
        int classId = DataCenter.getInstance().getContractDetail(id).blockingFirst().getData().getClassList().get(0).getId();
        DataCenter.getInstance().submitClassTime(classId, "2030-01-01 10:00:00", "", 0).blockingFirst();
        Im.login("13900000001", 2);
        DataCenter.getInstance().createContractPayment(id, 1).blockingFirst();
        Im.server.contracts.markPaid(id);
        Activity again = Im.openChat(Im.teacher);
        Screen.until(() -> again.findViewById(R.id.mBtParent3).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.mBtParent3).performClick();
        Activity evaluate = Screen.front();
        assertEquals(EvaluateActivity.class, evaluate.getClass());
        assertEquals(classId, evaluate.getIntent().getExtras().getInt("classId"));
    }
}
