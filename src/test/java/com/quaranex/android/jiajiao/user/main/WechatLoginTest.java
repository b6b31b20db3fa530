package com.quaranex.android.jiajiao.user.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.ui.activity.LoginFirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J05: the WeChat button asks for consent first, then ends in the app's not-installed branch or the SDK's error. */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {

    @Test
    public void consentThenNotInstalledThenSdkErrorOnlyLogged() {
        Steps.agreeAtLaunch();
        Activity first = Screen.start(new Intent(RuntimeEnvironment.getApplication(), LoginFirstActivity.class));
        Steps.tap(first.findViewById(R.id.bt_weixin));
        View dialog = Screen.root(first);
        assertTrue(Screen.text(dialog).contains(first.getString(R.string.privacy_dialog_title)));
        Steps.tap(dialog.findViewById(R.id.btn_sure));
        assertTrue(ShadowToast.showedToast(first.getString(R.string.weixin_tip_not_installed)));

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(first.getPackageManager()).installPackage(wechat);
        Steps.tap(first.findViewById(R.id.bt_weixin));
        // the ShareSDK stand-in answers as a phone without the client: an SDK error, only logged
        assertFalse(ShadowToast.showedToast(first.getString(R.string.login_cancel)));
        assertFalse(ShadowToast.showedToast(first.getString(R.string.login_get_info_fail)));
        assertFalse(DataUserPreferences.getInstance().isLoggedIn(null));
        assertFalse(first.isFinishing());
    }
}
