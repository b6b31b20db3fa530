/*
 * Keeps the state of the current call or meeting in a private SharedPreferences file, reached
 * through a lazily built singleton. saveNormalData and saveMeetingData first wipe the file with
 * clearAgoraData and then write the fields for that kind of session, so an earlier session's
 * values are gone before the new ones are written. When a key is absent or a read throws, the
 * getters return defaults. Setters write with apply, which updates the in-memory copy at once and
 * persists in the background.
 */
package com.quaranex.android.jiajiao.user.publics.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.entity.AgroaCallIdEntity;
import com.quaranex.android.jiajiao.user.publics.ui.view.floatingview.FloatingView;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;

public class DataTRTCPreferences {
    private static final String logTag = DataTRTCPreferences.class.getName();

    /**
     * Name of the preferences file; changing it leaves data saved under the old name unread.
     */
    protected String prefsName = "com.quaranex.android.jiajiao.user.dbs.TRTC";

    protected SharedPreferences prefs;

    protected static DataTRTCPreferences instance;

    private final String keyMediaType = "AgoraMediaType";
    private final String keyCallStyle = "AgoraCallStyle";//通话为1，会议为2
    private final String keyAcrossId = "AgoraAcrossId";
    private final String keyRoomId = "AgoraRoomId";//会议关键字
    private final String keyOrderId = "AgoraOrderId";
    private final String keyFaceImage = "AgoraFaceImage";
    private final String keyName = "AgoraName";
    /**
     * Upper bound on the session in seconds, read back through getMaxSessionTime.
     */
    private final String keyMaxSessionTime = "AgoraMaxSessionTime";
    private final String keySessionTime = "AgoraSessionTime";//Agora聊天所花费的秒数

    private DataTRTCPreferences() {
        // App.getInstance must already be set, because the constructor opens the preferences
        // through it.
        prefs = App.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static DataTRTCPreferences getInstance() {
        if (instance == null) {
            synchronized (DataTRTCPreferences.class) {
                instance = new DataTRTCPreferences();
            }
        }
        return instance;
    }

    public void clearAgoraData() {
        LogUtils.logError(logTag, "clearAgoraData");
        // Every session save starts with this method, so each save also resets the floating view's
        // visible timer to 00:00.
        FloatingView.getInstance().setTimeText("00:00");
        if (prefs == null) {
            prefs = App.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Clears every key in the file, including the session time and the max session time, not
        // just the call identifiers.
        editor.clear();
        editor.apply();
    }

    public String getAcrossId() {
        String acrossId = "";
        try {
            // The Throwable catch stops a read failure, such as a key stored with another type,
            // from reaching the caller; the empty default is returned instead.
            acrossId = prefs.getString(keyAcrossId, acrossId);
        } catch (Throwable e) {
        }
        return acrossId;
    }

    public int getCallStyle() {
        // Defaults to the one-to-one style when nothing has been saved.
        int callStyle = AgroaCallIdEntity.AGROA_CALL_TYPE_NORMAL;
        try {
            callStyle = prefs.getInt(keyCallStyle, callStyle);
        } catch (Throwable e) {
        }
        return callStyle;
    }

    public String getFaceImage() {
        String faceImage = "";
        try {
            faceImage = prefs.getString(keyFaceImage, faceImage);
        } catch (Throwable e) {
        }
        return faceImage;
    }

    public int getMaxSessionTime() {
        int maxSessionTime;
        //默认1个小时
        if (getCallStyle() == AgroaCallIdEntity.AGROA_CALL_TYPE_MEETING) {
            maxSessionTime = 60 * 60;
        } else {
            maxSessionTime = 0;
        }
        try {
            maxSessionTime = prefs.getInt(keyMaxSessionTime, maxSessionTime);
        } catch (Throwable e) {
        }
        return maxSessionTime;
    }

    public int getMediaType() {

        // Falls back to 1 when no media type is stored.
        int mediaType = 1;
        try {
            mediaType = prefs.getInt(keyMediaType, mediaType);
        } catch (Throwable e) {
        }
        return mediaType;
    }

    public String getName() {
        String name;
        try {
            // The fallback name is a localized string resource, looked up on every call.
            name = prefs.getString(keyName, App.getInstance().getString(R.string.unknown));
        } catch (Throwable e) {
            name = App.getInstance().getString(R.string.unknown);
        }
        return name;
    }

    public String getOrderId() {
        String orderId = "";
        try {
            orderId = prefs.getString(keyOrderId, orderId);
        } catch (Throwable e) {
        }
        return orderId;
    }

    public String getRoomId() {
        String agoraRoomId = "";
        try {
            agoraRoomId = prefs.getString(keyRoomId, agoraRoomId);
        } catch (Throwable ignored) {
        }
        return agoraRoomId;
    }

    public int getSessionTime() {

        int sessionTime = 0;
        try {
            // Elapsed seconds default to 0, which is also what clearAgoraData leaves behind.
            sessionTime = prefs.getInt(keySessionTime, sessionTime);
        } catch (Throwable e) {
        }
        return sessionTime;
    }

    public void setAcrossId(String acrossId) {
        prefs.edit().putString(keyAcrossId, acrossId).apply();
    }

    public void setCallStyle(int callStyle) {
        prefs.edit().putInt(keyCallStyle, callStyle).apply();
    }

    public void setFaceImage(String faceImage) {
        prefs.edit().putString(keyFaceImage, faceImage).apply();
    }

    public void setMaxSessionTime(int maxSessionTime) {
        prefs.edit().putInt(keyMaxSessionTime, maxSessionTime).apply();
    }

    public void setMediaType(int mediaType) {
        prefs.edit().putInt(keyMediaType, mediaType).apply();
    }

    public void setName(String name) {
        prefs.edit().putString(keyName, name).apply();
    }

    public void setOrderId(String orderId) {
        prefs.edit().putString(keyOrderId, orderId).apply();
    }

    public void setRoomId(String roomId) {
        // Logs the room id at error level before storing it; the empty-string prefix makes a null
        // id print as the text null.
        LogUtils.logError("agoraRoomId:", "" + roomId);
        prefs.edit().putString(keyRoomId, roomId).apply();

    }

    public void setSessionTime(int sessionTime) {
        prefs.edit().putInt(keySessionTime, sessionTime).apply();
    }

    /**
     * 保存会议的数据
     *
     * @param roomId  roomId
     * @param acrossId  acrossId
     * @param mediaType mediaType
     */
    public void saveMeetingData(String roomId, String acrossId, int mediaType) {
        // Clearing first means that fields only normal calls set, such as order id, name and face
        // image, read back as their defaults during a meeting.
        clearAgoraData();
        getInstance().setRoomId(roomId);
        getInstance().setAcrossId(acrossId);
        getInstance().setMediaType(mediaType);
        getInstance().setCallStyle(AgroaCallIdEntity.AGROA_CALL_TYPE_MEETING);
    }

    /**
     * No room id is stored here, so getRoomId returns an empty string after this call.
     */
    public void saveNormalData(String acrossId, String orderId, String name, String faceImage, int mediaType) {
        clearAgoraData();
        getInstance().setAcrossId(acrossId);
        getInstance().setMediaType(mediaType);
        getInstance().setCallStyle(AgroaCallIdEntity.AGROA_CALL_TYPE_NORMAL);
        getInstance().setOrderId(orderId);
        getInstance().setName(name);
        getInstance().setFaceImage(faceImage);
    }
}
