/*
 * Wraps one private SharedPreferences file as a lazily created process-wide singleton, so every
 * caller reads and writes the same store through typed getters and setters. Each write goes
 * through apply(), so the in-memory value changes at once and the disk write follows in the
 * background; setAppCrashed alone uses commit(). Objects such as the current location and the
 * demand draft are stored as Gson JSON strings, where an empty string means none. Keyed families
 * (permission records, call data, click times) build their key from a fixed prefix plus the
 * caller's argument.
 */
package com.quaranex.android.jiajiao.user.publics.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quaranex.android.jiajiao.user.demand.entity.BaseDemandEntity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.entity.CurrentLocationEntity;

import java.util.HashSet;
import java.util.Set;

/**
 * App-wide settings that outlive a login: user type (1 teacher, 2 parent), location, switches,
 * one-time tips, permission records and the demand draft.
 */
public class DataPreferences {
    /**
     * Name of the backing file; changing it makes every install start from an empty store, because
     * existing values stay under the old name.
     */
    protected String prefsName = "com.quaranex.android.jiajiao.user.dbs.DATA";

    protected SharedPreferences prefs;

    /**
     * Created on the first getInstance call; the constructor needs App.getInstance() to be ready
     * by then.
     */
    protected static DataPreferences instance;

    private final Gson gson = new Gson();

    /**
     * Private so that getInstance is the only way to get an instance; MODE_PRIVATE limits the file
     * to this app.
     */
    private DataPreferences() {
        prefs = App.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static DataPreferences getInstance() {
        // Locking on the class means two threads racing here build only one instance. The lock is
        // taken on every call, including after the instance exists.
        synchronized (DataPreferences.class) {
            if (instance == null) {
                instance = new DataPreferences();
            }
        }
        return instance;
    }

    private boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * 0, the default, means no type has been stored; MajorEx.userParams then leaves identity_type
     * out of requests.
     */
    public int getUserType() {
        return prefs.getInt("UserType", 0);
    }

    public void setUserType(int userType) {
        prefs.edit().putInt("UserType", userType).apply();
    }

    public boolean isTeacher() {
        return getUserType() == 1;
    }

    /**
     * Never null: with nothing saved yet a fresh entity (no coordinates) is returned.
     */
    public CurrentLocationEntity getCurrentLocation() {
        String json = prefs.getString("CurrentLocation", "");
        // An empty string stands both for never saved and for cleared, since
        // saveCurrentLocation(null) writes an empty string; parsing is skipped in both cases.
        CurrentLocationEntity location = TextUtils.isEmpty(json) ? null : gson.fromJson(json, CurrentLocationEntity.class);
        return location == null ? new CurrentLocationEntity() : location;
    }

    public void saveCurrentLocation(CurrentLocationEntity location) {
        // Null is stored as an empty string rather than removing the key, and getCurrentLocation
        // treats that the same as absent.
        prefs.edit().putString("CurrentLocation", location == null ? "" : gson.toJson(location)).apply();
    }

    /**
     * The location dialog is titled "set location" while no place has been chosen.
     */
    public boolean showSetLocationTitle() {
        // Reads the display name of the saved location, or of the fresh entity when nothing is
        // saved.
        return TextUtils.isEmpty(getCurrentLocation().getDisplayName());
    }

    public BaseDemandEntity getDemandDraft() {
        String json = prefs.getString("DemandDraft", "");
        // Unlike getCurrentLocation, this returns null when no draft is stored, so callers must
        // check for null.
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, BaseDemandEntity.class);
    }

    /**
     * Null removes the draft.
     */
    public void saveDemandDraft(BaseDemandEntity demand) {
        prefs.edit().putString("DemandDraft", demand == null ? "" : gson.toJson(demand)).apply();
    }

    public String getPhone() {
        return prefs.getString("Phone", "");
    }

    public void setPhone(String phone) {
        prefs.edit().putString("Phone", phone).apply();
    }

    public String getDeviceId() {
        // Read from the system on each call and never stored in this file; MajorEx sends it only
        // after isAgreePrivacy is true.
        return Settings.Secure.getString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * Also gates the app's set-up (App.onPrivacyAgreed), on-screen prompts and sending device
     * details with requests.
     */
    public boolean isAgreePrivacy() {
        return getBoolean("AgreePrivacy", false);
    }

    public void setAgreePrivacy(boolean agree) {
        putBoolean("AgreePrivacy", agree);
    }

    /**
     * Empty until savePermissionRecord has stored the permission, i.e. it was never asked for.
     */
    public String getPermissionRecord(String permission) {
        // Each permission has its own key: permission p is stored under "Permission_" + p.
        return prefs.getString("Permission_" + permission, "");
    }

    public void savePermissionRecord(String permission) {
        // Stores the current time in milliseconds as a decimal string, so a non-empty record also
        // shows when the permission was last asked for.
        prefs.edit().putString("Permission_" + permission, String.valueOf(System.currentTimeMillis())).apply();
    }

    public boolean hasPermissionRedPoint() {
        // Defaults to true, so the red point shows until setShowPermissionTip(false) has been
        // stored.
        return getBoolean("ShowPermissionTip", true);
    }

    public void setShowPermissionTip(boolean show) {
        putBoolean("ShowPermissionTip", show);
    }

    public boolean isFaceLockOn() {
        return getBoolean("FaceLockOn", false);
    }

    public void setFaceLockOn(boolean on) {
        putBoolean("FaceLockOn", on);
    }

    /**
     * Like the sound and NotifyWb switches below, this defaults to on until the user turns it off.
     */
    public boolean isMsgShockOn() {
        return getBoolean("MsgShockOn", true);
    }

    public void setMsgShockOn(boolean on) {
        putBoolean("MsgShockOn", on);
    }

    public boolean isMsgSoundOn() {
        return getBoolean("MsgSoundOn", true);
    }

    public void setMsgSoundOn(boolean on) {
        putBoolean("MsgSoundOn", on);
    }

    public boolean isNotifyWbOn() {
        return getBoolean("NotifyWbOn", true);
    }

    public void setNotifyWbOn(boolean on) {
        putBoolean("NotifyWbOn", on);
    }

    public int getHobbySwitch() {
        return prefs.getInt("HobbySwitch", 0);
    }

    public void setHobbySwitch(int hobbySwitch) {
        prefs.edit().putInt("HobbySwitch", hobbySwitch).apply();
    }

    /**
     * The Show* flags default to true and turn a prompt off once false has been stored.
     */
    public boolean isShowRecommend() {
        return getBoolean("ShowRecommend", true);
    }

    public void setShowRecommend(boolean show) {
        putBoolean("ShowRecommend", show);
    }

    public boolean isShowShare() {
        return getBoolean("ShowShare", true);
    }

    public void setShowShare(boolean show) {
        putBoolean("ShowShare", show);
    }

    public boolean isShowTeacherGuide() {
        return getBoolean("ShowTeacherGuide", true);
    }

    public void setShowTeacherGuide(boolean show) {
        putBoolean("ShowTeacherGuide", show);
    }

    /**
     * Defaults to false, the reverse of the Show* flags: it is true only after
     * setGuideShown(true).
     */
    public boolean isGuideShown() {
        return getBoolean("GuideShown", false);
    }

    public void setGuideShown(boolean shown) {
        putBoolean("GuideShown", shown);
    }

    public boolean isShowNotificationDialog() {
        return getBoolean("ShowNotificationDialog", true);
    }

    public void setShowNotificationDialog(boolean show) {
        putBoolean("ShowNotificationDialog", show);
    }

    public boolean isShowNotificationTip() {
        return getBoolean("ShowNotificationTip", true);
    }

    public void setShowNotificationTip(boolean show) {
        putBoolean("ShowNotificationTip", show);
    }

    public boolean isShowNameSetting() {
        return getBoolean("ShowNameSetting", false);
    }

    public boolean isNeedRestartMain() {
        return getBoolean("NeedRestartMain", false);
    }

    public void setNeedRestartMain(boolean need) {
        putBoolean("NeedRestartMain", need);
    }

    public void setAppCrashed(boolean crashed) {
        // commit, not apply: the process is about to end.
        prefs.edit().putBoolean("AppCrashed", crashed).commit();
    }

    public void setVersionCode(int versionCode) {
        prefs.edit().putInt("VersionCode", versionCode).apply();
    }

    public void setVersionStatus(String versionStatus) {
        prefs.edit().putString("VersionStatus", versionStatus).apply();
    }

    public int getUnreadCount() {
        return prefs.getInt("UnreadCount", 0);
    }

    public void saveReadArticleId(String articleId) {
        // The set returned by getStringSet must not be modified, so a copy is changed and written
        // back. Adding an id that is already present leaves the set unchanged.
        Set<String> ids = new HashSet<>(prefs.getStringSet("ReadArticleIds", new HashSet<>()));
        ids.add(articleId);
        prefs.edit().putStringSet("ReadArticleIds", ids).apply();
    }

    public void setCallTargetId(String userId) {
        prefs.edit().putString("CallTargetId", userId).apply();
    }

    /**
     * End-of-call data of a call that has not been uploaded yet; empty when there is none.
     */
    public String getCallEndData(String callId) {
        // One key per call id; clearCallData removes that same key.
        return prefs.getString("CallEndData_" + callId, "");
    }

    public void clearCallData(String callId) {
        prefs.edit().remove("CallEndData_" + callId).apply();
    }

    public long getLastClickTime(String key) {
        // Returns 0 when no click has been stored for this key, so the first click compares
        // against time 0.
        return prefs.getLong("LastClickTime_" + key, 0);
    }

    public void setLastClickTime(String key, long time) {
        prefs.edit().putLong("LastClickTime_" + key, time).apply();
    }
}
