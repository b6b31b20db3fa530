/*
 * Builds the parameter maps that DataCenter sends with form and query calls. baseParams fills the
 * fields shared by every signed call from DataPreferences. codeParams and userParams extend that
 * map with one of two md5check signatures, each hashing a secret together with the same timestamp
 * that is sent in the map. keyParams is unsigned and holds only the AMap key. A TreeMap keeps the
 * keys sorted, so fields are written in the same order on every call.
 */
package com.quaranex.android.jiajiao.user.publics.network;

import android.text.TextUtils;

import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.CurrentLocationEntity;
import com.quaranex.android.jiajiao.user.publics.util.MD5Util;
import com.quaranex.android.jiajiao.user.publics.util.StringUtil;

import java.util.TreeMap;

/**
 * Sorted request parameters for DataCenter, the same fields and signing as HeaderBody.initData.
 */
class MajorEx {

    static TreeMap<String, Object> baseParams(long timestamp) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("system", "1");
        map.put("version", "1.0.6");
        map.put("timestamp", timestamp);
        CurrentLocationEntity currentLocation = DataPreferences.getInstance().getCurrentLocation();
        // Both coordinates must be positive, so the default entity sends no location. For example,
        // longitude 116.4 and latitude 39.9 give "116.4,39.9".
        if (currentLocation.getLongitude() > 0 && currentLocation.getLatitude() > 0) {
            map.put("location", currentLocation.getLongitude() + "," + currentLocation.getLatitude());
        }
        // The device id and model are added only after the privacy agreement has been accepted.
        if (DataPreferences.getInstance().isAgreePrivacy()) {
            map.put("deviceID", DataPreferences.getInstance().getDeviceId());
            map.put("devicename", DataPreferences.getInstance().getDeviceName());
        }
        return map;
    }

    /**
     * md5check = md5(md5(code + salt) + timestamp) over a fresh random code, for calls made before
     * login.
     */
    static TreeMap<String, Object> codeParams(long timestamp) {
        TreeMap<String, Object> map = baseParams(timestamp);
        // A new code on each call means two calls with the same timestamp still produce different
        // md5check values.
        String code = StringUtil.getRandomCode();
        map.put("code", code);
        map.put("md5check", MD5Util.md5(MD5Util.md5(code + "YOUR_MD5_SALT") + timestamp));
        return map;
    }

    /**
     * md5check = md5(md5(password + salt) + timestamp) over the logged-in user's password.
     */
    static TreeMap<String, Object> userParams(long timestamp) {
        TreeMap<String, Object> map = baseParams(timestamp);
        // Type 0 means none has been stored, so the field is left out.
        if (DataPreferences.getInstance().getUserType() != 0) {
            map.put("identity_type", DataPreferences.getInstance().getUserType());
        }
        if (!TextUtils.isEmpty(DataUserPreferences.getInstance().getUserId())) {
            map.put("userid", DataUserPreferences.getInstance().getUserId());
        }
        // The password is read from the store on every call, so requests made right after login or
        // logout are signed with the current stored value.
        map.put("md5check", MD5Util.md5(MD5Util.md5(DataUserPreferences.getInstance().getPassword() + "YOUR_MD5_SALT") + timestamp));
        return map;
    }

    static TreeMap<String, Object> keyParams() {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("key", "YOUR_AMAP_KEY");
        return map;
    }
}
