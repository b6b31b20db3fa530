/*
 * Gson model for a login payload: code, id, login type, openid, timestamp, user id and an md5check
 * value. Getters and setters do no checks. Only userid has an explicit default, an empty string,
 * so every other string field is null when its key is missing.
 */
package com.quaranex.android.jiajiao.user.publics.entity;

import com.google.gson.annotations.SerializedName;

public class JsLoginEntity {

    @SerializedName("code")
    private String code;
    @SerializedName("id")
    private String id;
    @SerializedName("logintype")
    private int logintype;
    /**
     * Stored exactly as received; nothing in this class computes or checks it.
     */
    @SerializedName("md5check")
    private String md5check;
    @SerializedName("openid")
    private String openid;
    /**
     * A long, so values beyond the int range, such as millisecond counts, still fit.
     */
    @SerializedName("timestamp")
    private long timestamp;
    @SerializedName("userid")
    private String userid="";

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public int getLogintype() {
        return logintype;
    }

    public String getMd5check() {
        return md5check;
    }

    public String getOpenid() {
        return openid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUserid() {
        return userid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogintype(int logintype) {
        this.logintype = logintype;
    }

    public void setMd5check(String md5check) {
        this.md5check = md5check;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
