/*
 * Login body for a mobile number with an SMS code or a stored password. With a non-empty code it
 * generates a random password, sends it as pwd and saves it; without one it reuses the stored
 * password and pwd stays null. After initData it re-stamps the time and recomputes md5check from
 * that password, replacing the signature initData produced.
 */
package com.quaranex.android.jiajiao.user.publics.body;

import android.text.TextUtils;

import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.publics.util.MD5Util;
import com.quaranex.android.jiajiao.user.publics.util.StringUtil;
import com.google.gson.annotations.SerializedName;

public class LoginBody extends HeaderBody {
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("mobilecode")
    private String mobileCode;
    @SerializedName("pwd")
    private String pwd;

    public LoginBody(String mobile, String mobileCode) {
        this.mobile = mobile;
        this.mobileCode = mobileCode;
        String currentPW;
        if (!TextUtils.isEmpty(mobileCode)) {
            currentPW = StringUtil.getRandomPassword();
            pwd = currentPW;
            DataUserPreferences.getInstance().setPassword(pwd);
        } else {
            currentPW = DataUserPreferences.getInstance().getPassword();
        }
        initData(true);

        // The new timestamp replaces the one set by initData, so the md5check below and the sent
        // timestamp use the same value.
        long timestamp = System.currentTimeMillis();
        setTimestamp(timestamp);
        setMd5check(MD5Util.md5(
                MD5Util.md5(currentPW + "YOUR_MD5_SALT")
                        + timestamp));
    }


}
