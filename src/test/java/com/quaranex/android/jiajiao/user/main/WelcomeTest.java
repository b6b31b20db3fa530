/*
 * Launches the app twice through the package's launcher intent. Declining the privacy dialog must
 * finish the welcome screen with consent still unset, and the next launch must ask again. Agreeing
 * then stores consent, and after 600 ms of looper time the first-run guide is in front while the
 * welcome screen finishes.
 */
package com.quaranex.android.jiajiao.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.main.ui.activity.SplashActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J01: the launcher opens the welcome screen; a first run asks for privacy consent, then goes on to the tabs (first through the guide, SplashTest). */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    /**
     * The package manager's launch intent, the same one a home-screen launcher would start.
     */
    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void declineExitsAndAsksAgainThenAgreeGoesOnToMain() {
        Activity welcome = Screen.start(launcher());
        View dialog = Screen.root(welcome);
        assertTrue(Screen.text(dialog).contains(welcome.getString(R.string.privacy_dialog_title)));

        // A direct performClick is enough here: it is the first click on the screen, so no
        // fast-click window is in the way.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(welcome.isFinishing());
        assertFalse(DataPreferences.getInstance().isAgreePrivacy());

        // Declining stored nothing, so a fresh launch must show the dialog again.
        welcome = Screen.start(launcher());
        dialog = Screen.root(welcome);
        assertTrue(Screen.text(dialog).contains(welcome.getString(R.string.privacy_dialog_title)));
        dialog.findViewById(R.id.btn_sure).performClick();
        assertTrue(DataPreferences.getInstance().isAgreePrivacy());

        // the way to main opens the first-run guide first
        assertEquals(SplashActivity.class, Screen.run(600).getClass());
        assertTrue(welcome.isFinishing());
    }
}
