/*
 * Tests MainActivity's home tab against the fake backend. One test seeds every home section, logs
 * in, opens the home and checks that each section is shown and the invite button hidden. It then
 * adds a second article, turns the invite flag on and pulls the list down, so the page reloads and
 * shows both changes. openHome, listText and pullDown are shared with the other home tests, and
 * the @After hook stops whichever server a test started.
 */
package com.quaranex.android.jiajiao.user.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.ui.view.viewpage.RollPagerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import backend.BackendServer;

/** J11: the home tab loads its sections from /get_app_home_info; pull to refresh reloads it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePageTest {
    /**
     * Kept in a field so that stop() can shut the server down even when an assertion fails.
     */
    private BackendServer server;

    @After
    public void stop() {
        // Null when the test failed before Backend.start returned.
        if (server != null) server.stop();
    }

    static Activity openHome() {
        // Stored before the activity starts, so MainActivity launches with privacy already agreed.
        DataPreferences.getInstance().setAgreePrivacy(true);
        return Screen.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void showsSectionsAndRefreshes() throws Exception {
        server = Backend.start();
        server.home.add("banner", "title", "Summer", "img_url", "a.png", "url", "")
                .add("banner", "title", "Winter", "img_url", "b.png", "url", "")
                .add("subject_images", "name", "Maths", "url", "m.png")
                .add("teaching_style", "teacher_name", "Ms Lee", "url", "v.mp4")
                .add("teaching_awards", "image_url", "award.png")
                .add("article_list", "id", 1, "title", "How to revise", "url", "https://x.example/1");
        Backend.login(server, "13800000001", 1);
        // frames are drawn (NATIVE graphics), so the pull-to-refresh spinner's animation ends and starts the refresh
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        Activity main = openHome();
        View root = main.getWindow().getDecorView();
        // Waits through listText because the article is the list's last row, which is only bound
        // after scrolling.
        Screen.until(() -> listText(root).contains("How to revise"));
        String text = Screen.text(root);
        // The full screen text is the failure message, so a failed check shows what was actually
        // on screen.
        assertTrue(text, text.contains("Maths") && text.contains("Ms Lee"));
        RollPagerView pager = root.findViewById(R.id.vp_photo);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_award).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.rv_into).getVisibility());
        View invite = root.findViewById(R.id.iv_invite_friends);
        // The invite button stays hidden until showInviteFriends is set to 1 further down.
        assertEquals(View.GONE, invite.getVisibility());

        // Both changes only reach the screen through a reload, so seeing them proves the refresh
        // ran.
        server.home.add("article_list", "id", 2, "title", "Exam week", "url", "https://x.example/2");
        server.home.showInviteFriends = 1;
        pullDown(root);
        Screen.until(() -> listText(root).contains("Exam week"));
        assertEquals(View.VISIBLE, invite.getVisibility());
    }

    /** The visible text once the home list is scrolled to its last row. */
    static String listText(View root) {
        RecyclerView list = root.findViewById(R.id.public_rv);
        // The last row is at itemCount - 1; rows far down the list contribute no text until they
        // are bound.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screen.run(10);
        return Screen.text(root);
    }

    /** Scrolls the home list to its top and drags it down, as a pull to refresh. */
    static void pullDown(View root) {
        ((RecyclerView) root.findViewById(R.id.public_rv)).scrollToPosition(0);
        Screen.run(10);
        View layout = root.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // The drag goes down at y=10, moves from 20 to 600 in 30 steps of 20 pixels, each stamped
        // y milliseconds after the down, then lifts at 600 after 700 ms.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        // Gives the spinner animation and the reload request a second to finish.
        Screen.run(1000);
    }
}
