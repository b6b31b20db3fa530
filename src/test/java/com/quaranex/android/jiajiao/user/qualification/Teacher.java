package com.quaranex.android.jiajiao.user.qualification;

import android.provider.Settings;

import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;

import org.robolectric.RuntimeEnvironment;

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
}
