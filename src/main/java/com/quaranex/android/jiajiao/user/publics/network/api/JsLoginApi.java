package com.quaranex.android.jiajiao.user.publics.network.api;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.publics.body.HeaderBody;
import com.quaranex.android.jiajiao.user.publics.entity.JsLoginEntity;
import com.google.gson.Gson;

/**
 * Bridge object of JsWebActivity's pages: gives them the signed login parameters of the current
 * user (or the anonymous ones when logged out), as JSON, so they can call the API as the app does.
 */
public class JsLoginApi {

    @JavascriptInterface
    public String getLoginInfo() {
        String userId = DataUserPreferences.getInstance().getUserId();
        HeaderBody header = new HeaderBody(!TextUtils.isEmpty(userId));
        JsLoginEntity entity = new JsLoginEntity();
        entity.setTimestamp(header.getTimestamp());
        entity.setMd5check(header.getMd5check());
        entity.setCode(header.getCode());
        if (!TextUtils.isEmpty(userId)) {
            entity.setUserid(userId);
            entity.setLogintype(DataUserPreferences.getInstance().getLoginType());
            entity.setOpenid(DataUserPreferences.getInstance().getOpenId());
        }
        return new Gson().toJson(entity);
    }
}
