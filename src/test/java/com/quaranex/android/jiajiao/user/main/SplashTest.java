package com.quaranex.android.jiajiao.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.main.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J02: the three-page guide; a left swipe on the last page opens the tabs. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void leftSwipeOnLastPageOpensMain() {
        Activity splash = Screen.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        ViewPager pager = splash.findViewById(R.id.mViewPager);
        assertEquals(3, pager.getAdapter().getCount());

        swipeLeft(pager);
        assertFalse(splash.isFinishing());

        pager.setCurrentItem(2, false);
        swipeLeft(pager);
        assertEquals(MainActivity.class, Screen.front().getClass());
    }

    private static void swipeLeft(ViewPager pager) {
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 200, 0));
    }
}
