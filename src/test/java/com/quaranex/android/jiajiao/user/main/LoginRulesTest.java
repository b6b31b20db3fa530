/*
 * Drives LoginActivity through its input rules. The login button is enabled only for a phone
 * starting with 1 and followed by ten digits, with a code of 4 to 8 characters. A phone starting
 * with 2 shows a toast, and no code request reaches the server. With the agreement unticked,
 * tapping login shows the consent dialog. Agreeing replays the login, which the server refuses for
 * a wrong code, so the user stays logged out and the screen stays open.
 */
package com.quaranex.android.jiajiao.user.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The rules J04 rests on: when the login button is enabled, the phone check, the consent dialog and a refused code. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    @Test
    public void loginScreenRules() throws Exception {
        BackendServer server = Backend.start();
        Steps.agreeAtLaunch();
        Activity login = Screen.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        EditText phone = login.findViewById(R.id.et_phone);
        EditText code = login.findViewById(R.id.et_verification_code);
        View button = login.findViewById(R.id.bt_login);

        // a valid phone (1 and ten digits) and a code of 4 to 8 characters
        phone.setText("1380013800");
        code.setText("1234");
        // Ten digits is one short, so the button stays off even with a valid code.
        assertFalse(button.isEnabled());
        phone.setText("13800138000");
        assertTrue(button.isEnabled());
        // Three characters is below the minimum; eight is the upper bound, and nine is one too
        // many.
        code.setText("123");
        assertFalse(button.isEnabled());
        code.setText("12345678");
        assertTrue(button.isEnabled());
        code.setText("123456789");
        assertFalse(button.isEnabled());

        phone.setText("23800138000");
        Steps.tap(login.findViewById(R.id.bt_verification_code));
        assertTrue(ShadowToast.showedToast(login.getString(R.string.login_phone_number_tip)));
        // The server recorded no code for this number, so no request was sent.
        assertNull(server.lastCode("23800138000"));

        // unticked agreement: the consent dialog; agreeing replays the login, which the server refuses
        phone.setText("13800138000");
        code.setText("000000");
        Steps.tap(button);
        View dialog = Screen.root(login);
        assertTrue(Screen.text(dialog).contains(login.getString(R.string.privacy_dialog_title)));
        Steps.tap(dialog.findViewById(R.id.btn_sure));
        // The server's refusal message is shown as a toast.
        Screen.until(() -> ShadowToast.showedToast("wrong verification code"));
        assertFalse(DataUserPreferences.getInstance().isLoggedIn(null));
        // A refused login leaves the login screen open for another try.
        assertFalse(login.isFinishing());
    }
}
