/*
 * Logs each ShareSDK share result under the ShareSDK tag: success, failure with the exception
 * text, or cancel. It gives the user no feedback.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.quaranex.android.jiajiao.user.publics.util.LogUtils;

import java.util.HashMap;

class ShareSdkLogListener implements PlatformActionListener {
    @Override
    public void onComplete(Platform platform, int i, HashMap hashMap) {
        LogUtils.logError("ShareSDK", "onComplete ---->  分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // throwable must be non-null here, because toString is called on it.
        LogUtils.logError("ShareSDK", "onError ---->  分享失败" + throwable.toString());
    }

    @Override
    public void onCancel(Platform platform, int i) {
        LogUtils.logError("ShareSDK", "onCancel ---->  取消分享");
    }
}
