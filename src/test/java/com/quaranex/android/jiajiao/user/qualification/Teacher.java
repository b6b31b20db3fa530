package com.quaranex.android.jiajiao.user.qualification;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.Screen;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.BackendServer;

/** A teacher signed in on a device that has agreed to the privacy terms as WelcomeActivity leaves it (set-up done, messages shown, requests carry the device id). */
final class Teacher {
    private Teacher() {
    }

    static BackendServer login(String phone) throws Exception {
        BackendServer server = Backend.start();
        Backend.login(server, phone, 1);
        DataPreferences.getInstance().setAgreePrivacy(true);
        App.getInstance().onPrivacyAgreed();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        return server;
    }

    /** Taps a photo slot on the screen and picks a new JPEG from the gallery in the TakePhotoDialog it opens. */
    static void pickPhoto(Activity screen, int slot) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        File photo = File.createTempFile("photo", ".jpg", app.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        screen.findViewById(slot).performClick();
        Screen.root(screen).findViewById(R.id.btn_search_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(app).getNextStartedActivity(); // the platform picker, answered below as the user's pick
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Adds a proof image through AddVerifiedImgActivity (opened by the button): its review and display photos picked, handed back to the screen. */
    static void addProof(Activity screen, int button) throws IOException {
        screen.findViewById(button).performClick();
        Activity proof = Screen.front();
        pickPhoto(proof, R.id.mIvReviewPhoto);
        pickPhoto(proof, R.id.mIvDisplayPhoto);
        proof.findViewById(R.id.mBtAdd).performClick();
        shadowOf(screen).receiveResult(proof.getIntent(), shadowOf(proof).getResultCode(), shadowOf(proof).getResultIntent());
    }
}
