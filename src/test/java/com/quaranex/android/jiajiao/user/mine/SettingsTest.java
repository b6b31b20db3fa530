/*
 * Starts SettingActivity and AboutActivity directly, without a backend or login, and checks what
 * their rows show or do: the version text, the permission page link and the contact row's
 * clipboard copy.
 */
package com.quaranex.android.jiajiao.user.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.mine.ui.activity.AboutActivity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.PermissionSettingActivity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J62-J64: settings with its version row and permission page; about's contact row. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsShowsTheVersionAndOpensPermissions() {
        Activity settings = Screen.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        // The version row must show the formatted about_version_tx string built with "1.0.6".
        assertTrue(Screen.text(settings.getWindow().getDecorView()).contains(settings.getString(R.string.about_version_tx, "1.0.6")));
        Screen.run(1000);
        settings.findViewById(R.id.bt_permission_setting).performClick();
        // Screen.run returns the front activity after running the clock, which is how the opened
        // page is checked.
        assertEquals(PermissionSettingActivity.class, Screen.run(100).getClass());
    }

    @Test
    public void aboutContactCopiesTheAddress() {
        Activity about = Screen.start(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        Screen.run(1000);
        about.findViewById(R.id.bt_contact).performClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        // The contact row puts the text of about_tip_7 on the clipboard as the first clip item.
        assertEquals(about.getString(R.string.about_tip_7), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
