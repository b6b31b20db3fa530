/*
 * Base request body for the common header fields: client source, API version, device id and name,
 * millisecond timestamp, identity type, user id, random code, md5 check and a "longitude,latitude"
 * location. initData fills these from the shared preference stores, then signs the body in one of
 * two ways: with the stored password for user calls, or with a fresh random code otherwise.
 * Subclasses in this package that have constructors call initData(true) once their own fields are
 * set. It is also Parcelable and writes and reads the header fields in one fixed order.
 */
package com.quaranex.android.jiajiao.user.publics.body;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.CurrentLocationEntity;
import com.quaranex.android.jiajiao.user.publics.util.MD5Util;
import com.quaranex.android.jiajiao.user.publics.util.StringUtil;
import com.google.gson.annotations.SerializedName;

public class HeaderBody implements Parcelable {

    /**
     * 客户端来源
     */
    @SerializedName("system")
    private String system = "1";
    /**
     * 服务端接口版本
     */
    @SerializedName("version")
    private String version;
    /**
     * 设备ID
     */
    @SerializedName("deviceID")
    private String deviceID;
    /**
     * 设备型号
     */
    @SerializedName("devicename")
    private String devicename;

    /**
     * 时间戳（毫秒）
     */
    @SerializedName("timestamp")
    private long timestamp;
    /**
     * 身份标识
     */
    @SerializedName("identity_type")
    private Integer identity_type;
    /**
     * 用户id（登陆账号的id，或者是用户唯一标识）
     */
    @SerializedName("userid")
    private String userid;
    /**
     * 由密码或随机字符串与时间戳进行两次md5加密
     */
    @SerializedName("md5check")
    private String md5check;
    /**
     * 随机字符串
     */
    @SerializedName("code")
    private String code;

    /**
     * 经度,纬度
     */
    @SerializedName("location")
    private String location;

    public HeaderBody() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    protected HeaderBody(Parcel in) {
        system = in.readString();
        version = in.readString();
        deviceID = in.readString();
        devicename = in.readString();
        timestamp = in.readLong();
        // A marker byte shows whether identity_type was null (0) or is followed by an int (1),
        // since a parcel has no nullable int.
        if (in.readByte() == 0) {
            identity_type = null;
        } else {
            identity_type = in.readInt();
        }
        userid = in.readString();
        md5check = in.readString();
        code = in.readString();
        location = in.readString();
    }

    /**
     * The factory rebuilds a plain HeaderBody, so subclass fields are not restored from a parcel.
     */
    public static final Creator<HeaderBody> CREATOR = new Creator<HeaderBody>() {
        @Override
        public HeaderBody createFromParcel(Parcel in) {
            return new HeaderBody(in);
        }

        @Override
        public HeaderBody[] newArray(int size) {
            return new HeaderBody[size];
        }
    };

    /**
     * Signing path without user data: a new random code is stored and md5check becomes
     * md5(md5(code + salt) + timestamp). For timestamp 12345 the outer input is the inner hex
     * digest followed by "12345", so the timestamp sent must be this same value.
     */
    private void initNormalData(long timestamp) {
        setCode(StringUtil.getRandomCode());
        setMd5check(MD5Util.md5(
                MD5Util.md5(getCode() + "YOUR_MD5_SALT")
                        + timestamp));
    }

    /**
     * Signing path with user data: identity_type is set only for a non-zero stored user type, and
     * userid only for a non-empty stored id; otherwise they keep their previous value, and a null
     * is left out by Gson. md5check is md5(md5(password + salt) + timestamp), and code is not
     * touched here.
     */
    private void initUserData(long timestamp) {
        if (DataPreferences.getInstance().getUserType() != 0) {
            setIdentity_type(DataPreferences.getInstance().getUserType());
        }
        if (!TextUtils.isEmpty(DataUserPreferences.getInstance().getUserId())) {
            setUserid(DataUserPreferences.getInstance().getUserId());
        }
        setMd5check(MD5Util.md5(
                MD5Util.md5(DataUserPreferences.getInstance().getPassword() + "YOUR_MD5_SALT")
                        + timestamp));
    }

    /**
     * Stamps the time, the fixed API version, location and, after privacy consent, device id and
     * name, then signs by the chosen path. Calling it again refreshes the timestamp and signature
     * and overwrites version and location.
     */
    public void initData(boolean isUserData) {
        // One value is both stored and hashed, so the sent timestamp and the signature agree.
        long timestamp = System.currentTimeMillis();
        setTimestamp(timestamp);
        setVersion("1.0.6");
        CurrentLocationEntity currentLocation = DataPreferences.getInstance().getCurrentLocation();
        // Location is set only when both coordinates are positive. A zero default, or any negative
        // coordinate, leaves the field as it was.
        if (currentLocation.getLongitude() > 0
                && currentLocation.getLatitude() > 0) {
            // Longitude comes first, then latitude, joined by a comma, e.g. 120.5 and 30.25 give
            // "120.5,30.25".
            setLocation(currentLocation.getLongitude() + "," + currentLocation.getLatitude());
        }
        // Device id and name are read and set only after the user has agreed to the privacy terms.
        if (DataPreferences.getInstance().isAgreePrivacy()) {
            setDeviceID(DataPreferences.getInstance().getDeviceId());
            setDevicename(DataPreferences.getInstance().getDeviceName());
        }
        if (isUserData) {
            initUserData(timestamp);
        } else {
            initNormalData(timestamp);
        }
    }

    public String getSystem() {
        return system;
    }

    public String getVersion() {
        return version;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getDevicename() {
        return devicename;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Integer getIdentity_type() {
        return identity_type;
    }

    public String getUserid() {
        return userid;
    }

    public String getMd5check() {
        return md5check;
    }

    public String getCode() {
        return code;
    }

    public String getLocation() {
        return location;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setIdentity_type(Integer identity_type) {
        this.identity_type = identity_type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setMd5check(String md5check) {
        this.md5check = md5check;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Stamps and signs at once, using the user path when isUserData is true and the random-code
     * path otherwise.
     */
    public HeaderBody(boolean isUserData) {
        initData(isUserData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(system);
        dest.writeString(version);
        dest.writeString(deviceID);
        dest.writeString(devicename);
        dest.writeLong(timestamp);
        // Mirrors the marker byte read in the parcel constructor.
        if (identity_type == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(identity_type);
        }
        dest.writeString(userid);
        dest.writeString(md5check);
        dest.writeString(code);
        dest.writeString(location);
    }
}
