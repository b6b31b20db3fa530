/*
 * Drives the image preview and video screens under Robolectric and checks four things: the page
 * indicator, the shrink to a float window, that fullscreen survives leaving, and the close when no
 * address is given. Most tests start a screen through its static launcher and then take the newest
 * activity from Screen.front(). The video tests read state from the SuperPlayerView inside
 * PlayVideoActivity. The preview test agrees to privacy and calls onPrivacyAgreed before launching
 * anything, so whatever that call prepares is ready before the preview opens.
 */
package com.quaranex.android.jiajiao.user.publics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherVerifiedImageEntity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.VpImageEntity;
import com.quaranex.android.jiajiao.user.publics.ui.activity.PlayVideoActivity;
import com.quaranex.android.jiajiao.user.publics.ui.activity.PreviewActivity;
import com.quaranex.android.jiajiao.user.publics.ui.activity.PreviewNewActivity;
import com.tencent.superplayer.SuperPlayerDef;
import com.tencent.superplayer.SuperPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** J79 image preview pagers, J80 video playing, its float window and the missing-URL close. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    @Test
    public void previewsPageThroughImagesWithTheirIndex() {
        DataPreferences.getInstance().setAgreePrivacy(true);
        App.getInstance().onPrivacyAgreed(); // as the privacy dialog's agree does: the image directories exist
        ArrayList<TeacherVerifiedImageEntity> album = new ArrayList<>(Arrays.asList(new TeacherVerifiedImageEntity("a.jpg"),
                new TeacherVerifiedImageEntity("b.jpg"), new TeacherVerifiedImageEntity("c.jpg")));
        // The preview opens at index 1 of three images, so the indicator is the 1-based position
        // over the size: 1 + 1 over 3 reads "2/3".
        PreviewNewActivity.launchPreview(album, 1);
        Activity preview = Screen.front();
        assertEquals(PreviewNewActivity.class, preview.getClass());
        assertEquals("2/3", ((TextView) preview.findViewById(R.id.tv_indicator)).getText().toString());
        ((ViewPager) preview.findViewById(R.id.vp_image)).setCurrentItem(2);
        // Moving the pager to index 2 changes the text to "3/3", which shows the indicator follows
        // page changes and not only the launch index.
        assertEquals("3/3", ((TextView) preview.findViewById(R.id.tv_indicator)).getText().toString());
        preview.findViewById(R.id.btn_back).performClick();
        // The back button ends the preview, and isFinishing is what reports that.
        assertTrue(preview.isFinishing());

        // PreviewActivity takes VpImageEntity items instead of verified-image entities; starting
        // at index 0 of two gives "1/2".
        PreviewActivity.launchPreview(new ArrayList<>(Arrays.asList(new VpImageEntity("t1.png"), new VpImageEntity("t2.png"))), 0);
        Activity tutorial = Screen.front();
        assertEquals(PreviewActivity.class, tutorial.getClass());
        assertEquals("1/2", ((TextView) tutorial.findViewById(R.id.tv_indicator)).getText().toString());
    }

    @Test
    public void videoPlaysAndShrinksToTheFloatWindowOnSmallReturn() {
        // Playback starts as soon as the screen is up, so the player is already PLAYING when the
        // test reads it.
        PlayVideoActivity.startPlayVideo("https://files.tutor.example/v/1.mp4", "5285890799");
        Activity play = Screen.front();
        assertEquals(PlayVideoActivity.class, play.getClass());
        SuperPlayerView player = play.findViewById(R.id.video_play);
        assertEquals(SuperPlayerDef.PlayerState.PLAYING, player.getPlayerState());
        ((PlayVideoActivity) play).onClickSmallReturnBtn();
        assertEquals(SuperPlayerDef.PlayerMode.FLOAT, player.getPlayerMode());
        // The small-return button sends a home-category intent, which puts the app in the
        // background while the player switches to FLOAT mode.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // The activity is not finished, so the player it owns stays alive behind the float window.
        assertFalse(play.isFinishing());
    }

    @Test
    public void fullscreenVideoResumesAfterLeaving() {
        PlayVideoActivity.startPlayVideo("https://files.tutor.example/v/1.mp4", "5285890799");
        // Here the test builds the activity from the started intent itself, so it can drive pause
        // and resume through the ActivityController.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<PlayVideoActivity> play = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup();
        SuperPlayerView player = play.get().findViewById(R.id.video_play);
        player.switchPlayMode(SuperPlayerDef.PlayerMode.FULLSCREEN);
        // Pausing and then resuming stands for leaving the app and coming back; the player must
        // still be FULLSCREEN afterwards.
        play.pause().resume();
        assertEquals(SuperPlayerDef.PlayerMode.FULLSCREEN, player.getPlayerMode());
    }

    @Test
    public void videoWithoutUrlTellsSoAndCloses() {
        // The intent carries no extras, so there is no video address; the screen finishes during
        // start-up and shows the invalid-data toast.
        Activity play = Screen.start(new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class));
        assertTrue(play.isFinishing());
        assertEquals(play.getString(R.string.invalid_data_toast), ShadowToast.getTextOfLatestToast());
    }
}
