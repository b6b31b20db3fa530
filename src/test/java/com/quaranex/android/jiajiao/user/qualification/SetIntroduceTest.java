/*
 * Drives the self-introduction screen end to end against a backend started for the test. It logs
 * in, seeds one album photo, adds an experience through its sub-screen, then reopens the screen to
 * see the experience listed. It attaches a video through the picker result and deletes the
 * experience and the photo through a confirm dialog. Last, it picks a gallery photo with the
 * shared Teacher helper. Every step shares one login and relies on view references taken earlier,
 * so the order matters.
 */
package com.quaranex.android.jiajiao.user.qualification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.mine.ui.activity.AddExperienceActivity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.SetIntroduceActivity;
import com.quaranex.android.jiajiao.user.mine.ui.adapter.TeacherAlbumAdapter;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

/** J71: a teacher adds a tutoring experience and a video (signed by /getvodsign, sent through the UGC upload), then deletes the experience and an album photo and adds one from the gallery, uploaded to the stand-in under the key the album keeps. */
@RunWith(RobolectricTestRunner.class)
public class SetIntroduceTest {

    @Test
    public void addExperienceAndVideo() throws Exception {
        BackendServer server = Teacher.login("13800000071");
        // Seeded before the screen opens so the album starts with exactly one item, which the
        // count check further down depends on; blockingFirst waits for the request to answer.
        DataCenter.getInstance().addAlbumPhoto("img-10001-album.jpg").blockingFirst();
        SetIntroduceActivity.onStartActivity();
        Activity screen = Screen.front();

        screen.findViewById(R.id.mBtExperienceAdd).performClick();
        Activity add = Screen.front();
        assertEquals(AddExperienceActivity.class, add.getClass());
        ((EditText) add.findViewById(R.id.mEtName)).setText("Two years of maths tutoring");
        // A name alone does not enable the add button; this is checked before the minutes are
        // entered.
        assertFalse(add.findViewById(R.id.mBtAdd).isEnabled());
        ((EditText) add.findViewById(R.id.mEtMinute)).setText("300");
        add.findViewById(R.id.mBtAdd).performClick();
        // Polls until the add screen is finishing, so the screen reopened below loads after the
        // save step.
        Screen.until(add::isFinishing);

        // Granted before the video button is tapped, covering both the media permission and the
        // older storage ones.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Opening the screen again makes it load the saved experiences instead of reusing the
        // first instance.
        SetIntroduceActivity.onStartActivity();
        Activity again = Screen.front();
        RecyclerView experiences = again.findViewById(R.id.mRvExperience);
        Screen.until(() -> Screen.text(experiences).contains("Two years of maths tutoring"));

        // The picked "video" is a small temp file of plain text with an .mp4 name, so only the
        // upload path is exercised, not a decodable video.
        File video = File.createTempFile("lesson", ".mp4");
        Files.write(video.toPath(), "a short lesson".getBytes());
        again.findViewById(R.id.mBtVideoAdd).performClick();
        // Idling the main looper runs the click's posted work, so the picker intent has been
        // started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(again).getNextStartedActivityForResult().intent;
        // Answers the picker with RESULT_OK and the file's URI, as a gallery app would; the video
        // list reaching one item marks the end of the upload.
        shadowOf(again).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        RecyclerView videos = again.findViewById(R.id.mRvVideo);
        Screen.until(() -> videos.getAdapter().getItemCount() == 1);

        // Deleting goes through a confirm dialog, whose btn_sure is found under the screen's
        // current root view.
        experiences.getChildAt(0).findViewById(R.id.mBtDelete).performClick();
        Screen.root(again).findViewById(R.id.btn_sure).performClick();
        Screen.until(() -> experiences.getAdapter().getItemCount() == 0);
        // Removing the experience must leave the video list untouched.
        assertTrue(videos.getAdapter().getItemCount() == 1);

        RecyclerView album = again.findViewById(R.id.mRvPhoto);
        assertEquals(1, album.getAdapter().getItemCount());
        album.getChildAt(0).findViewById(R.id.mBtDelete).performClick();
        Screen.root(again).findViewById(R.id.btn_sure).performClick();
        Screen.until(() -> album.getAdapter().getItemCount() == 0);

        Teacher.pickPhoto(again, R.id.mBtPhotoAdd);
        Screen.until(() -> album.getAdapter().getItemCount() == 1);
        // Looks the object up by the display photo name that the adapter's first item holds; a
        // length above zero shows the gallery bytes arrived under that key.
        assertTrue(server.object(((TeacherAlbumAdapter) album.getAdapter()).getItem(0).getDisplayPhotoName()).length > 0);
    }
}
