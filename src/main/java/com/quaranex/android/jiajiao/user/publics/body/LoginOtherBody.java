/*
 * Third-party login body carrying the WeChat openid, access token, nickname and avatar. If no
 * password is stored yet, it generates one, sends it as pwd and saves it for later signing;
 * otherwise pwd stays null and Gson leaves it out. It then signs the same way as LoginBody:
 * initData first, then a fresh timestamp and an md5check over the chosen password.
 */
package com.quaranex.android.jiajiao.user.publics.body;

import android.text.TextUtils;

import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.publics.util.MD5Util;
import com.quaranex.android.jiajiao.user.publics.util.StringUtil;
import com.google.gson.annotations.SerializedName;

public class LoginOtherBody extends HeaderBody{
    /**
     *  第三方用户的微信openid
     */
    @SerializedName("wechat_openid")
    private String wechatOpenid;
    /**
     *  第三方的用户token
     */
    @SerializedName("access_token")
    private String accessToken;
    /**
     * 第三方用户昵称
     */
    @SerializedName("nickname")
    private String nickname;
    /**
     *  用户头像
     */
    @SerializedName("avatar")
    private String avatar;
    /**
     *  新生成的登陆密码，已有密码时不传
     */
    @SerializedName("pwd")
    private String pwd;

    public LoginOtherBody(String wechatOpenid, String accessToken, String nickname, String avatar) {
        this.wechatOpenid = wechatOpenid;
        this.accessToken = accessToken;
        this.nickname = nickname;
        this.avatar = avatar;

        String currentPW = DataUserPreferences.getInstance().getPassword();
        // An empty or null stored password triggers generation. The saved value is then the one
        // that later user-signed bodies hash in initUserData.
        if (TextUtils.isEmpty(currentPW)){
            currentPW=StringUtil.getRandomPassword();
            pwd=currentPW;
            DataUserPreferences.getInstance().setPassword(pwd);
        }
        initData(true);

        // A fresh timestamp overwrites the one from initData, so it matches the md5check computed
        // right after.
        long timestamp = System.currentTimeMillis();
        setTimestamp(timestamp);
        setMd5check(MD5Util.md5(
                MD5Util.md5(currentPW + "YOUR_MD5_SALT")
                        + timestamp));
    }
}
