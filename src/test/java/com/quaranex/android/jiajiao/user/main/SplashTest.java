package com.quaranex.android.jiajiao.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.main.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J02: the first way to the tabs shows the three-page guide; a left swipe on its last page opens the tabs. LoginTest's way to main after it meets no guide. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void firstLaunchShowsTheGuideThenLeftSwipeOnLastPageOpensMain() {
        Activity splash = Steps.agreeToGuide();
        assertEquals(SplashActivity.class, splash.getClass());
        ViewPager pager = splash.findViewById(R.id.mViewPager);
        assertEquals(3, pager.getAdapter().getCount());

        Steps.swipeLeft(pager);
        Steps.swipeLeft(pager);
        assertEquals(2, pager.getCurrentItem());
        assertFalse(splash.isFinishing());

        Steps.swipeLeft(pager);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class, Screen.front().getClass());
    }
}
