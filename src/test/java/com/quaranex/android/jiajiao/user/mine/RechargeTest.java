/*
 * Walks RechargeActivity through choosing a product and paying, against a local backend whose
 * orders stay unpaid until the test marks them paid. With neither payment app installed, only tips
 * appear and no order is made. With Alipay present, an order is created and the payment is
 * reported as failed. After markPaid, a WeChat PayResp is sent through the WeChat SDK's
 * MMessageActV2 to WXPayEntryActivity, which shows success, finishes and broadcasts the recharge.
 * The stages run in sequence because each one reads the order and toasts left by the one before.
 */
package com.quaranex.android.jiajiao.user.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.mine.ui.activity.RechargeActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** J73: recharge; orders stay unpaid unless the payment service (the test) pays them. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Test
    public void ordersStayUnpaidAndOnlyAPaidOrderReportsSuccess() throws Exception {
        BackendServer server = Backend.start();
        Backend.login(server, "13800000073", 2);
        DataPreferences.getInstance().setAgreePrivacy(true);
        // An ANDROID_ID is written, because the signed requests sent after agreement carry it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Activity recharge = Screen.start(new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class));
        RecyclerView products = recharge.findViewById(R.id.rv_money);
        Screen.until(() -> products.getAdapter().getItemCount() == 6);
        // A short clock run lets the list lay out, so findViewHolderForAdapterPosition returns a
        // holder.
        Screen.run(100);
        // Selecting position 1 is what enables the recharge button; the order later made carries
        // money "100".
        products.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(recharge.findViewById(R.id.bt_recharge).isEnabled());

        // no Alipay app, no WeChat app: only the app's tips, no order
        recharge.findViewById(R.id.bt_recharge).performClick();
        // Runs the looper briefly so the tip toast is posted before it is read.
        Screen.run(10);
        assertEquals(recharge.getString(R.string.ali_tip_not_installed), ShadowToast.getTextOfLatestToast());
        recharge.findViewById(R.id.bt_wx).performClick();
        recharge.findViewById(R.id.bt_recharge).performClick();
        Screen.run(10);
        assertEquals(recharge.getString(R.string.weixin_tip_not_installed), ShadowToast.getTextOfLatestToast());
        // An empty order list confirms the app checks for the payment app before asking the server
        // for an order.
        assertTrue(server.payments.orders().isEmpty());

        // with Alipay present an order is made; the SDK answers not paid
        Backend.installAlipay();
        recharge.findViewById(R.id.bt_ali).performClick();
        recharge.findViewById(R.id.bt_recharge).performClick();
        Screen.until(() -> recharge.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> orders = server.payments.orders();
        assertEquals(1, orders.size());
        assertEquals("100", orders.get(0).get("money"));
        // The Alipay stage leaves its order unpaid, which is why the failure toast appeared.
        assertFalse((Boolean) orders.get(0).get("paid"));

        // once paid, WeChat's result reaches WXPayEntryActivity: success toast and the recharge broadcast
        server.payments.markPaid((String) orders.get(0).get("order_no"));
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // errCode 0 marks a successful reply, and prepayId carries the order number of the order
        // just paid.
        resp.prepayId = (String) orders.get(0).get("order_no");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = recharge.getPackageName();
        // The target is the app's own wxapi.WXPayEntryActivity, inside the recharge activity's
        // package.
        args.targetClassName = recharge.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = new Bundle();
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // toBundle writes the response fields into the same bundle that already holds the token
        // key.
        resp.toBundle(args.bundle);
        // The SDK takes the sender's package from the context it is given, so the wrapper
        // overrides only getPackageName.
        MMessageActV2.send(new ContextWrapper(recharge) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm"; // the reply comes from WeChat
            }
        }, args);
        Activity result = Screen.front();
        assertEquals(recharge.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        assertTrue(result.isFinishing());
        // The recharge success broadcast must be the first broadcast the application sent.
        assertEquals("ACTION_RECHARGE_SUCCESS_JIA_JIAO", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}
