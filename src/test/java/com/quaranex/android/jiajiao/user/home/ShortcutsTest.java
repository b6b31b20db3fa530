/*
 * Opens the home with subject, teaching-style, award and invite data, then taps each shortcut and
 * checks what it does. Most taps are checked through next, which takes the next activity start
 * from Robolectric's record; a null result means the tap started nothing. The subject and "see
 * more" shortcuts switch tabs inside MainActivity instead, so they are checked through vp_main's
 * current item.
 */
package com.quaranex.android.jiajiao.user.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.mine.ui.activity.InvitationRewardsActivity;
import com.quaranex.android.jiajiao.user.publics.ui.activity.PlayVideoActivity;
import com.quaranex.android.jiajiao.user.publics.ui.activity.PreviewNewActivity;
import com.quaranex.android.jiajiao.user.teacher.ui.activity.TeacherDetailListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** J14: the home shortcuts (subjects, see more, teachers, style videos, awards, invite) open their screens. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsTest {

    /**
     * Each call takes one queued activity start, and returns null when none is queued.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The row must already be laid out, because findViewHolderForAdapterPosition returns null
     * otherwise.
     */
    private static void tap(View root, int listId, int position) {
        ((RecyclerView) root.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void shortcutsOpenTheirScreens() throws Exception {
        BackendServer server = Backend.start();
        try {
            Backend.login(server, "13800000003", 1);
            server.home.showInviteFriends = 1;
            server.home.add("subject_images", "name", "Maths", "url", "m.png")
                    .add("teaching_style", "teacher_name", "Ms Lee", "url", "https://x.example/v.mp4", "file_id", "f1")
                    .add("teaching_style", "teacher_name", "Mr Wu", "url", "")
                    .add("teaching_awards", "image_url", "a1.png")
                    .add("teaching_awards", "image_url", "a2.png");
            View root = HomePageTest.openHome().getWindow().getDecorView();
            ViewPager2 tabs = root.findViewById(R.id.vp_main);
            // "Mr Wu" is the second style row, so its text shows that the style list has been
            // filled.
            Screen.until(() -> Screen.text(root).contains("Mr Wu"));
            // Drops any start queued while the home opened, so that each later next() sees only
            // the tap before it.
            next();

            tap(root, R.id.rv_style, 0);
            // The first style row carries a video url, and that url is handed to the player in
            // EXTRA_VIDEO_URL.
            assertEquals("https://x.example/v.mp4", next().getStringExtra(PlayVideoActivity.EXTRA_VIDEO_URL));
            tap(root, R.id.rv_style, 1);
            // The second style row has an empty url, so tapping it starts nothing.
            assertNull(next());

            tap(root, R.id.rv_award, 1);
            Intent preview = next();
            assertEquals(PreviewNewActivity.class.getName(), preview.getComponent().getClassName());
            // The preview receives both award images, with the tapped position (1) as the starting
            // index.
            assertEquals(2, preview.getParcelableArrayListExtra("imgList").size());
            assertEquals(1, preview.getIntExtra("index", -1));

            tap(root, R.id.rv_into, 0);
            assertEquals(TeacherDetailListActivity.class.getName(), next().getComponent().getClassName());

            root.findViewById(R.id.iv_invite_friends).performClick();
            assertEquals(InvitationRewardsActivity.class.getName(), next().getComponent().getClassName());

            // "See more" moves the main pager to tab 1; the short run lets the pager settle.
            root.findViewById(R.id.bt_into_see_more).performClick();
            Screen.run(10);
            assertEquals(1, tabs.getCurrentItem());

            // Returns to tab 0 first, so the subject tap can be seen moving the pager to tab 1.
            root.findViewById(R.id.tab_home).performClick();
            assertEquals(0, tabs.getCurrentItem());
            tap(root, R.id.rv_subject_images, 0);
            Screen.run(10);
            assertEquals(1, tabs.getCurrentItem());
        } finally {
            server.stop();
        }
    }
}
