/*
 * Reaches the main screen through the first-launch steps and checks that the four tab labels
 * appear in its view text. It taps two tabs and reads the ViewPager2 position after each. It then
 * takes the mine tab's fragment and checks that its inner pager moves from page 0 to page 1 when a
 * login is followed by a LoginStatusChangeEvent.
 */
package com.quaranex.android.jiajiao.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.main.ui.fragment.COrMFragment;
import com.quaranex.android.jiajiao.user.publics.event.LoginStatusChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** J08: the labelled tabs switch the pages; the mine tab shows MineFragment logged out, the conversations logged in. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Test
    public void tabsSwitchAndMineTabFollowsTheLogin() throws Exception {
        BackendServer server = Backend.start();
        Activity main = Steps.agreeAtLaunch();
        String shown = Screen.text(main.getWindow().getDecorView());
        // Labels are string resources matched against the text gathered from the whole decor view,
        // so any translation of them still passes.
        for (int label : new int[]{R.string.main_tab_home, R.string.main_tab_teacher, R.string.main_tab_demand, R.string.main_tab_mine}) {
            assertTrue(shown.contains(main.getString(label)));
        }
        ViewPager2 pages = main.findViewById(R.id.vp_main);
        Steps.tap(main.findViewById(R.id.tab_teacher));
        // Positions follow tab order: home 0, teacher 1, demand 2, mine 3.
        assertEquals(1, pages.getCurrentItem());
        Steps.tap(main.findViewById(R.id.tab_mine));
        assertEquals(3, pages.getCurrentItem());
        assertTrue(main.findViewById(R.id.tab_mine).isSelected());

        // The pager is looked up inside the fragment's own view.
        ViewPager2 mine = mineTab(main).getView().findViewById(R.id.mViewPager);
        // Page 0 while logged out is the MineFragment page.
        assertEquals(0, mine.getCurrentItem());
        Backend.login(server, "13700137000", 2);
        EventBus.getDefault().post(new LoginStatusChangeEvent());
        // Checked right after the post with no wait, so the page switch must happen while the
        // event is delivered.
        assertEquals(1, mine.getCurrentItem());
    }

    /**
     * Scans the attached support fragments for the COrMFragment and fails the test if none is
     * attached.
     */
    private static Fragment mineTab(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof COrMFragment) {
                return f;
            }
        }
        throw new AssertionError("no mine tab");
    }
}
