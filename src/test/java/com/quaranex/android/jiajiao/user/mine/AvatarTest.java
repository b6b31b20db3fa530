/*
 * Follows one avatar change end to end under Robolectric. A logged-in user opens the profile
 * editor, picks the photo option, is granted the media permission, and the gallery pick is
 * answered with a 200x200 JPEG written to the cache directory. The clip screen's confirm result is
 * fed back to the profile editor. The test then polls the server's profile until its avatar holds
 * a "face-" key whose object has bytes on the server. Robolectric's started-intent log is popped
 * in order, so the calls that discard intents keep the later calls aimed at the intent wanted.
 */
package com.quaranex.android.jiajiao.user.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.mine.ui.activity.UserInfoEditActivity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.ui.activity.ClipImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import backend.BackendServer;

/** J55: a picked photo is clipped, uploaded through the OSS client and saved as the avatar. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    @Test
    public void pickedPhotoIsClipped() throws Exception {
        BackendServer server = Backend.start();
        Backend.login(server, "13800000004", 1);
        // as after "agree" on the privacy dialog: storage folders, database and the OSS client
        App.getInstance().onPrivacyAgreed();
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real, decodable JPEG is written so the clip screen has an image to load; a blank
            // bitmap is enough.
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        Activity profile = Screen.start(new Intent(app, UserInfoEditActivity.class));
        // One second of looper time lets the profile page finish loading before its button is
        // clicked.
        Screen.run(1000);
        profile.findViewById(R.id.mBtPortraitTeacher).performClick();
        // The photo source choice sits in a dialog on the window root, not in the activity's own
        // view.
        Screen.root(profile).findViewById(R.id.btn_search_photo).performClick();
        // the system asks for the photos permission and the user allows it; the gallery then opens
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        shadowOf(app).getNextStartedActivity(); // the system's permission dialog, answered below
        // Exactly one permission is requested, the media-images one, under the SDK level the test
        // runs on.
        assertEquals(Collections.singletonList(Manifest.permission.READ_MEDIA_IMAGES), Arrays.asList(asked.requestedPermissions));
        // Robolectric does not answer permission requests by itself: the grant is recorded, then
        // the result is delivered by hand with the same request code.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Idling the main looper runs the work posted by the permission callback, so the gallery
        // start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // The recorded gallery intent is started as a real activity so its own chooser request can
        // be answered.
        Activity picker = Screen.start(shadowOf(app).getNextStartedActivity());
        ShadowActivity.IntentForResult chooser = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(app).getNextStartedActivity(); // the platform chooser, answered below as the user's pick
        shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // Short looper time lets the picked image reach the clip screen, which Screen.run returns
        // as the front activity.
        Activity clip = Screen.run(100);
        assertEquals(ClipImageActivity.class, clip.getClass());
        clip.findViewById(R.id.tv_actionbar_right).performClick();
        // The clip screen reports its output as a result intent whose data is a file path.
        Intent clipped = shadowOf(clip).getResultIntent();
        // The profile's own recorded for-result intent is reused so the result matches the request
        // the profile made.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, clipped);

        assertTrue(new File(clipped.getData().getPath()).length() > 0);
        // uploaded through the OSS client, then its key saved as the avatar
        Screen.until(() -> !TextUtils.isEmpty(rawAvatar()));
        // The key is the avatar value with the fixed file-host prefix cut off.
        String key = rawAvatar().substring("https://files.tutor.example/".length());
        // The key is the failure message so a wrong key shows up in the report.
        assertTrue(key, key.startsWith("face-") && server.object(key).length > 0);
    }

    /**
     * Reads the profile from the server and returns null when the avatar is missing or holds no
     * "face-" key, so the wait above ends only once an uploaded key is saved.
     */
    private static String rawAvatar() {
        String avatar = DataCenter.getInstance().getTeacherInfo().blockingFirst().getData().getInfo().getFaceJPG();
        return avatar == null || !avatar.contains("face-") ? null : avatar;
    }
}
