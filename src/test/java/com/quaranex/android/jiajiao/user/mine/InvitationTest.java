/*
 * Drives the invitation screen end to end in Robolectric against a local backend. A friend account
 * is created and its payment settled at the server, the inviter is linked to it, and then the copy
 * button, the share dialog and the three reward lists are exercised through the UI. Each
 * asynchronous result is awaited with Screen.until. The count and item helpers read the adapters
 * of the list fragments that the activity hosts. The two logins must run in this order, because
 * the second one leaves the inviter as the current user for every later request.
 */
package com.quaranex.android.jiajiao.user.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.main.Steps;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.mine.entity.InviteRewardListEntity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.InvitationRewardsActivity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.MineActivity;
import com.quaranex.android.jiajiao.user.mine.ui.fragment.InvitationRewardsListFragment;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/** J75 invite friends (copy, share dialog, coupon on a shared invitation) and J76 the three reward lists, with their times as dates. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

    @Test
    public void inviteCopyShareAndTheThreeLists() throws Exception {
        BackendServer server = Backend.start();
        // The privacy flag and an ANDROID_ID are set before any DataCenter request goes out,
        // because requests sent after agreement carry the device id.
        DataPreferences.getInstance().setAgreePrivacy(true);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // a friend registered through the link and paid 200
        Backend.login(server, "13800000076", 2);
        // The friend's id is captured now, because the next login replaces the stored user id.
        String friend = DataUserPreferences.getInstance().getUserId();
        // The order is created as the friend and then settled directly at the server with
        // markPaid, so no payment SDK takes part.
        String order = DataCenter.getInstance().createPayment("3", 1).blockingFirst().getData().getOrderNo();
        server.payments.markPaid(order);
        Backend.login(server, "13800000075", 1);
        String me = DataUserPreferences.getInstance().getUserId();
        // The server links the inviter to the friend only once both accounts exist; the reward
        // lists below are built from this link.
        server.payments.invited(me, friend);

        InvitationRewardsActivity.onStartActivity();
        Activity invite = Screen.front();
        assertEquals(InvitationRewardsActivity.class, invite.getClass());

        // the first tap only fetches, then replays itself: content + link on the clipboard
        invite.findViewById(R.id.mBtCopy).performClick();
        ClipboardManager cm = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is read only after hasPrimaryClip turns true; reading it earlier would find no
        // primary clip and fail with a null dereference.
        Screen.until(cm::hasPrimaryClip);
        String copied = cm.getPrimaryClip().getItemAt(0).getText().toString();
        // Only the end of the copied text is checked, so the content before the link can change
        // freely; the link must end with the inviter's own id.
        assertTrue(copied, copied.endsWith("https://api.tutoring.example/h5/share_reward?referrer_id=" + me));

        invite.findViewById(R.id.mBtInvite).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertNotNull(share);
        assertTrue(share.isShowing());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // WeChat is installed in the shadow PackageManager only after the dialog is open, so the
        // app is present when the WeChat row is tapped.
        shadowOf(invite.getPackageManager()).installPackage(wechat);
        Steps.tap(share.findViewById(R.id.ll_wx));
        assertTrue(ShadowToast.showedToast(invite.getString(R.string.share_success)));
        // the shared invitation gave a coupon, counted in the personal centre
        Screen.until(() -> DataCenter.getInstance().getTeacherInfo().blockingFirst().getData().getInfo().getCouponsnum() == 1);
        Activity mine = Screen.start(new Intent(RuntimeEnvironment.getApplication(), MineActivity.class));
        TextView coupons = mine.findViewById(R.id.mTvCouponTeacher);
        Screen.until(() -> "1".contentEquals(coupons.getText()));

        // J76: the ranking, the invited friends and the rewards of their payments
        List<?> fragments = ((FragmentActivity) invite).getSupportFragmentManager().getFragments();
        // Waits until each of the three lists shows exactly one row; count returns -1 while a list
        // has no adapter, which keeps the condition false instead of throwing.
        Screen.until(() -> count(fragments, 0) == 1 && count(fragments, 1) == 1 && count(fragments, 2) == 1);
        // Index 0 is the ranking list, and its first row carries the inviter's total reward.
        InviteRewardListEntity.BaseData top = (InviteRewardListEntity.BaseData) item(fragments, 0);
        assertEquals(20, top.getTotalReward());
        RecyclerView rewards = ((InvitationRewardsListFragment) fragments.get(2)).getView().findViewById(R.id.public_rv);
        // Waits until the rewards list has bound a row, because findViewById returns null until
        // then.
        Screen.until(() -> rewards.findViewById(R.id.mTvPaymentTime) != null);
        String paid = ((TextView) rewards.findViewById(R.id.mTvPaymentTime)).getText().toString();
        // The payment time must be rendered as yyyy-MM-dd HH:mm:ss, for example 2-digit fields
        // after a 4-digit year, and not as a raw number.
        assertTrue(paid, paid.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    /**
     * Assumes the fragments are in the order ranking, invited friends, rewards. It returns -1 when
     * no adapter is set yet, and otherwise the size of the BaseQuickAdapter's data list.
     */
    private static int count(List<?> fragments, int i) {
        RecyclerView rv = ((InvitationRewardsListFragment) fragments.get(i)).getView().findViewById(R.id.public_rv);
        return rv.getAdapter() == null ? -1 : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /**
     * Returns the first data element and throws if the list is empty, so it is called only after
     * count has reached 1.
     */
    private static Object item(List<?> fragments, int i) {
        RecyclerView rv = ((InvitationRewardsListFragment) fragments.get(i)).getView().findViewById(R.id.public_rv);
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().get(0);
    }
}
