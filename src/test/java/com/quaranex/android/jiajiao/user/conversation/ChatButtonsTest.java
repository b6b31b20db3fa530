package com.quaranex.android.jiajiao.user.conversation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.publics.body.ConfirmContractBody;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J46: the parent's first shortcut button in the chat pays the contract still unpaid with this teacher (the Alipay stand-in answers unpaid). */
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
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "Alipay");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(alipay);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("alipays");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(alipay, filter);

        Activity chat = Im.openChat(Im.teacher);
        TextView button = chat.findViewById(R.id.mBtParent1);
        Screen.until(() -> chat.getString(R.string.message_teacher_bt_2).contentEquals(button.getText()));
        button.performClick();
        Screen.until(() -> Screen.root(chat).findViewById(R.id.mTvAmount) != null);
        Screen.root(chat).findViewById(R.id.btn_sure).performClick();
        Screen.until(() -> chat.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Im.server.contracts.contract(id).get("parent_payment_status"));
    }
}
