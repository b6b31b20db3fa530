package com.quaranex.android.jiajiao.user.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.main.Steps;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.mine.ui.activity.EditInfoActivity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.UserInfoEditActivity;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** J54, J59-J61: the profile page, its field editor, log-out and account deletion. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    private static final String PHONE = "13800000002";
    private BackendServer server;
    private Activity profile;

    @Before
    public void openProfile() throws Exception {
        server = Backend.start();
        MineCentreTest.login(server, PHONE, 1);
        DataCenter.getInstance().updateUserInfo("nickname", "Anna").blockingFirst();
        profile = Screen.start(new Intent(RuntimeEnvironment.getApplication(), UserInfoEditActivity.class));
        Screen.until(() -> Screen.text(profile.getWindow().getDecorView()).contains("Anna"));
    }

    private static String nickname() {
        return DataCenter.getInstance().getTeacherInfo().blockingFirst().getData().getInfo().getNickname();
    }

    /** J54: the editor opens with the nickname; save stays off for an empty, unchanged or 1-character name; a valid one is saved. */
    @Test
    public void nicknameNeedsTwoCharactersAndIsSaved() {
        profile.findViewById(R.id.mBtNicknameTeacher).performClick();
        Activity edit = Screen.front();
        assertEquals(EditInfoActivity.class, edit.getClass());
        EditText text = edit.findViewById(R.id.et);
        TextView save = edit.findViewById(R.id.mBtSave);
        assertEquals("Anna", text.getText().toString());
        assertFalse(save.isEnabled());
        text.setText("");
        assertFalse(save.isEnabled());
        text.setText("B");
        assertFalse(save.isEnabled());
        text.setText("Bella");
        assertTrue(save.isEnabled());
        Steps.tap(save);
        Screen.until(edit::isFinishing);
        assertEquals("Bella", nickname());
    }

    @Test
    public void logOutKeepsTheAccountAndClearsTheUser() {
        String id = DataUserPreferences.getInstance().getUserId();
        profile.findViewById(R.id.mBtLogoutAccountTeacher).performClick();
        Screen.root(profile).findViewById(R.id.btn_sure).performClick();
        Screen.until(profile::isFinishing);
        assertFalse(DataUserPreferences.getInstance().isLoggedIn(null));
        MineCentreTest.login(server, PHONE, 1);
        assertEquals(id, DataUserPreferences.getInstance().getUserId());
    }

    @Test
    public void deleteAccountRemovesTheAccount() {
        String id = DataUserPreferences.getInstance().getUserId();
        profile.findViewById(R.id.mBtDeleteAccountTeacher).performClick();
        Screen.root(profile).findViewById(R.id.btn_cancel).performClick();
        Screen.until(() -> !DataUserPreferences.getInstance().isLoggedIn(null));
        MineCentreTest.login(server, PHONE, 1);
        assertNotEquals(id, DataUserPreferences.getInstance().getUserId());
    }
}
