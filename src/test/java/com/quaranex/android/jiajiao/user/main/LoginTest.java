/*
 * Walks the whole login path, from LoginFirstActivity to LoginActivity. A code request with no
 * phone shows a hint toast; with a phone, it disables the code button while a countdown runs. The
 * code the fake server issued is then entered, the agreement ticked and login tapped. Afterwards
 * the stored user id must match the IM login user, SetUserTypeActivity must be in front, and both
 * login screens must be finishing.
 */
package com.quaranex.android.jiajiao.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.ui.activity.LoginActivity;
import com.quaranex.android.jiajiao.user.main.ui.activity.LoginFirstActivity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.SetUserTypeActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** J04: log in with phone and SMS code; the user is stored and logged in to IM, and the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void codeCountdownThenLoginOpensMain() throws Exception {
        BackendServer server = Backend.start();
        Steps.agreeAtLaunch();
        Activity first = Screen.start(new Intent(RuntimeEnvironment.getApplication(), LoginFirstActivity.class));
        Steps.tap(first.findViewById(R.id.bt_login));
        Activity login = Screen.front();
        assertEquals(LoginActivity.class, login.getClass());

        Button code = login.findViewById(R.id.bt_verification_code);
        Steps.tap(code);
        // With the phone field empty, the tap only shows the hint toast.
        assertTrue(ShadowToast.showedToast(login.getString(R.string.login_phone_number_hint)));

        ((EditText) login.findViewById(R.id.et_phone)).setText("13800138000");
        Steps.tap(code);
        // The button turns off once the request is sent and the countdown begins.
        Screen.until(() -> !code.isEnabled());
        assertTrue(code.getText().toString().endsWith("秒后重新获取"));
        // Moving the clock 61 seconds takes it past the end of the countdown, which restores the
        // button and its label.
        Screen.run(61000);
        assertTrue(code.isEnabled());
        assertEquals(login.getString(R.string.verification_code_tip_3), code.getText().toString());

        ((EditText) login.findViewById(R.id.et_verification_code)).setText(server.lastCode("13800138000"));
        // Ticking the agreement first lets the login go through without the consent dialog that
        // LoginRulesTest meets.
        Steps.tap(login.findViewById(R.id.iv_check_agreement));
        Steps.tap(login.findViewById(R.id.bt_login));
        // The login screen finishing is the sign that the login succeeded.
        Screen.until(login::isFinishing);
        String userId = DataUserPreferences.getInstance().getUserId();
        assertFalse(userId.isEmpty());
        // The IM SDK must be logged in as the same user id that was stored.
        assertEquals(userId, V2TIMManager.getInstance().getLoginUser());
        // LoginSuccessEvent opened a new main screen (the guide, seen at launch, not again), which asks a user without a type to choose one
        assertEquals(SetUserTypeActivity.class, Screen.front().getClass());
        assertTrue(first.isFinishing());
    }
}
