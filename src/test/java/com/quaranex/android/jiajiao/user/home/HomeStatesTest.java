/*
 * Checks the home page's edge rules. With nothing seeded, every view listed in SECTIONS must be
 * GONE. After the server is stopped, a reload leaves the earlier article on screen. A single
 * banner hides the pager, and 25 banners leave 20 pages in its adapter. Two tests wait for the
 * article section to become GONE, taking that as the sign that the first answer has been applied.
 */
package com.quaranex.android.jiajiao.user.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.publics.ui.view.viewpage.RollPagerView;
import com.quaranex.android.jiajiao.user.publics.ui.view.viewpage.adapter.LoopPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** J11 rules: empty sections are hidden, a failed reload keeps the page, a lone banner is no pager, the pager holds at most 20. */
@RunWith(RobolectricTestRunner.class)
public class HomeStatesTest {

    /**
     * Home section views that must all be hidden when the answer is empty; a failed check is
     * reported by the view's resource entry name.
     */
    private static final int[] SECTIONS = {R.id.vp_photo, R.id.rv_subject_images, R.id.rv_contract_dynamics, R.id.rl_style,
            R.id.rv_style, R.id.rl_award, R.id.rv_award, R.id.rl_into, R.id.rv_into, R.id.rl_article, R.id.iv_invite_friends};

    @Test
    public void emptyAnswerHidesEverySection() throws Exception {
        BackendServer server = Backend.start();
        try {
            View root = HomePageTest.openHome().getWindow().getDecorView();
            // The article section turning GONE is taken as the sign that the empty answer has been
            // applied.
            Screen.until(() -> root.findViewById(R.id.rl_article).getVisibility() == View.GONE);
            for (int id : SECTIONS) {
                assertEquals(root.getResources().getResourceEntryName(id), View.GONE, root.findViewById(id).getVisibility());
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedReloadKeepsWhatIsShown() throws Exception {
        BackendServer server = Backend.start();
        server.home.add("article_list", "id", 1, "title", "How to revise", "url", "https://x.example/1");
        MainActivity main = (MainActivity) HomePageTest.openHome();
        View root = main.getWindow().getDecorView();
        Screen.until(() -> HomePageTest.listText(root).contains("How to revise"));
        // Stopping the server makes the next request fail; this test has no finally block because
        // the server is already stopped here.
        server.stop();
        // Calls the reload directly instead of using the pull gesture.
        main.onRefreshData();
        // Allows three seconds for the failed request to come back before the list is checked.
        Screen.run(3000);
        assertTrue(HomePageTest.listText(root).contains("How to revise"));
    }

    @Test
    public void oneBannerIsNoPagerAndThePagerHoldsAtMostTwenty() throws Exception {
        BackendServer server = Backend.start();
        try {
            server.home.add("banner", "title", "B0", "img_url", "0.png", "url", "");
            MainActivity main = (MainActivity) HomePageTest.openHome();
            View root = main.getWindow().getDecorView();
            RollPagerView pager = root.findViewById(R.id.vp_photo);
            Screen.until(() -> root.findViewById(R.id.rl_article).getVisibility() == View.GONE);
            assertEquals(View.GONE, pager.getVisibility());

            // Adds B1 to B24, so the answer now holds 25 banners.
            for (int i = 1; i < 25; i++) server.home.add("banner", "title", "B" + i, "img_url", i + ".png", "url", "");
            main.onRefreshData();
            Screen.until(() -> pager.getVisibility() == View.VISIBLE);
            // getRealCount counts the actual pages rather than the looping positions; 25 seeded
            // banners must give 20.
            assertEquals(20, ((LoopPagerAdapter) pager.getViewPager().getAdapter()).getRealCount());
        } finally {
            server.stop();
        }
    }
}
