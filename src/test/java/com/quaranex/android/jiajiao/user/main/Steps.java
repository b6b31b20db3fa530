package com.quaranex.android.jiajiao.user.main;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;

import org.robolectric.RuntimeEnvironment;

/** Test steps of the start and login screens. */
public final class Steps {
    private Steps() {
    }

    /** Taps a view as a user would: after the app's 500 ms fast-click window (on the looper and the wall clock). */
    public static void tap(View view) {
        Screen.run(550);
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        Screen.run(10);
    }

    /** A first launch from the launcher on a device with an ANDROID_ID, agreeing to the privacy policy; returns the main screen. */
    static Activity agreeAtLaunch() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Activity welcome = Screen.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        Screen.root(welcome).findViewById(R.id.btn_sure).performClick();
        return Screen.run(600);
    }
}
