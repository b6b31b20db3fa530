package com.quaranex.android.jiajiao.user.main;

import android.app.Activity;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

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

    /** A first launch agreeing to the privacy policy, then the first-run guide swiped through and left by a left swipe on its last page; returns the main screen. */
    static Activity agreeAtLaunch() {
        ViewPager pager = agreeToGuide().findViewById(R.id.mViewPager);
        for (int page = 0; page < 3; page++) {
            swipeLeft(pager);
        }
        return Screen.front();
    }

    /** A first launch from the launcher on a device with an ANDROID_ID, agreeing to the privacy policy; returns the screen that follows. */
    static Activity agreeToGuide() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Activity welcome = Screen.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        Screen.root(welcome).findViewById(R.id.btn_sure).performClick();
        return Screen.run(600);
    }

    static void swipeLeft(ViewPager pager) {
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 200, 0));
        Screen.run(500);
    }
}
