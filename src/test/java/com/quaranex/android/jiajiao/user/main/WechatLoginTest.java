package com.quaranex.android.jiajiao.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.ui.activity.LoginFirstActivity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.SetUserTypeActivity;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J05: the WeChat button asks for consent first and needs WeChat; with it installed the WeChat user is logged in and the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {

    @Test
    public void consentThenNotInstalledThenLoginOpensMain() throws Exception {
        Backend.start();
        Steps.agreeAtLaunch();
        Activity first = Screen.start(new Intent(RuntimeEnvironment.getApplication(), LoginFirstActivity.class));
        Steps.tap(first.findViewById(R.id.bt_weixin));
        View dialog = Screen.root(first);
        assertTrue(Screen.text(dialog).contains(first.getString(R.string.privacy_dialog_title)));
        Steps.tap(dialog.findViewById(R.id.btn_sure));
        assertTrue(ShadowToast.showedToast(first.getString(R.string.weixin_tip_not_installed)));
        assertFalse(DataUserPreferences.getInstance().isLoggedIn(null));

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(first.getPackageManager()).installPackage(wechat);
        Steps.tap(first.findViewById(R.id.bt_weixin));
        Screen.until(first::isFinishing);
        String userId = DataUserPreferences.getInstance().getUserId();
        assertFalse(userId.isEmpty());
        assertEquals(userId, V2TIMManager.getInstance().getLoginUser());
        // the backend keeps the user under the WeChat open id the app stored
        assertEquals(DataUserPreferences.getInstance().getOpenId(), DataCenter.getInstance().getTeacherInfo().blockingFirst().getData().getInfo().getWechatOpenid());
        // LoginSuccessEvent opened a new main screen, which asks a user without a type to choose one
        assertEquals(SetUserTypeActivity.class, Screen.front().getClass());
    }
}
