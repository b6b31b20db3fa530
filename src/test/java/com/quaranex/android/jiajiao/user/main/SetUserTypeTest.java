/*
 * Logs in a user with type 0 and starts the main screen, which must put the type chooser in front.
 * The chooser must ignore the back key and keep confirm disabled until an option is picked.
 * Picking the parent option enables confirm, and confirming closes the page and stores type 2 in
 * DataPreferences.
 */
package com.quaranex.android.jiajiao.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.SetUserTypeActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** J07: a logged-in user without a type is asked on the main screen; the choice is sent and stored. */
@RunWith(RobolectricTestRunner.class)
public class SetUserTypeTest {

    @Test
    public void parentChoiceIsSentAndStored() throws Exception {
        BackendServer server = Backend.start();
        Steps.agreeAtLaunch();
        // Type 0 means no type has been chosen, which is what sends the main screen to the
        // chooser.
        Backend.login(server, "13900139000", 0);
        Screen.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Activity choose = Screen.front();
        assertEquals(SetUserTypeActivity.class, choose.getClass());

        View ok = choose.findViewById(R.id.mBtOk);
        // Confirm stays disabled until an option is picked.
        assertFalse(ok.isEnabled());
        // A back key-down alone must not close the chooser, so the choice cannot be skipped.
        choose.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(choose.isFinishing());

        Steps.tap(choose.findViewById(R.id.mSclParent));
        assertTrue(ok.isEnabled());
        Steps.tap(ok);
        // Waited for, because the page closes only after the choice has been sent.
        Screen.until(choose::isFinishing);
        // 2 is the stored value for the parent choice.
        assertEquals(2, DataPreferences.getInstance().getUserType());
    }
}
