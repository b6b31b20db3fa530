/*
 * Stores the signed-in user's data in one private SharedPreferences file and reads it back with a
 * default for every key: an empty string, 0 for the login type and the app id, and -1 for the
 * class in progress. A lazily created singleton owns the file. The login state comes from a
 * non-empty user id, so clear() both logs out and resets every other key.
 */
package com.quaranex.android.jiajiao.user.main.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.publics.base.App;

/**
 * The logged-in user: id, password and profile basics, plus what auto login needs (login type 0
 * phone code, otherwise a stored third-party account). clear() logs the user out.
 */
public class DataUserPreferences {
    protected String prefsName = "com.quaranex.android.jiajiao.user.dbs.USER";

    protected SharedPreferences prefs;

    protected static DataUserPreferences instance;

    private DataUserPreferences() {
        // Needs App.getInstance() to be ready before the first getInstance call.
        prefs = App.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static DataUserPreferences getInstance() {
        // Creation happens inside the class lock, so concurrent first calls share one instance.
        synchronized (DataUserPreferences.class) {
            if (instance == null) {
                instance = new DataUserPreferences();
            }
        }
        return instance;
    }

    /**
     * Only checks the stored login; the context is not used to open any screen.
     */
    public boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(getUserId());
    }

    public void saveUser(BaseUserEntity user) {
        // A null user writes nothing.
        if (user == null) return;
        // apply updates the in-memory values at once and writes to disk in the background.
        prefs.edit()
                .putString("UserId", user.getUserid())
                .putString("Nickname", user.getNickname())
                .putString("FaceUrl", user.getFaceJPG())
                .putString("SdkAppId", user.getIMSDKAppID())
                .apply();
    }

    public void saveStoredUser(BaseUserEntity user, String openId, String version, String channel, String deviceId, int loginType) {
        // There are two separate edits: the profile first, then the auto-login fields. With a null
        // user only the second edit is written.
        saveUser(user);
        prefs.edit()
                .putString("OpenId", openId)
                .putString("Version", version)
                .putString("Channel", channel)
                .putString("DeviceId", deviceId)
                .putInt("LoginType", loginType)
                .apply();
    }

    public void clear() {
        // Removes every key, including the password and the class in progress, so afterwards each
        // getter returns its default.
        prefs.edit().clear().apply();
    }

    public String getUserId() {
        return prefs.getString("UserId", "");
    }

    public String getNickname() {
        return prefs.getString("Nickname", "");
    }

    public String getFaceUrl() {
        return prefs.getString("FaceUrl", "");
    }

    public int getSdkAppId() {
        String appId = prefs.getString("SdkAppId", "");
        // For example "1400" gives 1400, while an empty or non-numeric value gives 0; a digit
        // string beyond int range makes parseInt throw.
        return TextUtils.isDigitsOnly(appId) && !appId.isEmpty() ? Integer.parseInt(appId) : 0;
    }

    public String getPassword() {
        return prefs.getString("Password", "");
    }

    public void setPassword(String password) {
        prefs.edit().putString("Password", password).apply();
    }

    public String getOpenId() {
        return prefs.getString("OpenId", "");
    }

    public String getVersion() {
        return prefs.getString("Version", "");
    }

    public String getChannel() {
        return prefs.getString("Channel", "");
    }

    public String getDeviceId() {
        return prefs.getString("DeviceId", "");
    }

    public int getLoginType() {
        return prefs.getInt("LoginType", 0);
    }

    /**
     * -1 while no class is in progress.
     */
    public int getAttendClassId() {
        return prefs.getInt("AttendClassId", -1);
    }

    public void setAttendClassId(int classId) {
        prefs.edit().putInt("AttendClassId", classId).apply();
    }
}
