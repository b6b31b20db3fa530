// Stand-in for the Tencent IM SDK: the SDK entry. This process is one IM client; its login is
// checked by the in-process stand-in server (IMServer), which does the IM work.
package com.tencent.imsdk.v2;

import android.content.Context;

public class V2TIMManager {
    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private static final V2TIMSignalingManager signalingManager = new V2TIMSignalingManager();

    V2TIMSDKListener sdkListener;
    String loginUser;

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    public static V2TIMSignalingManager getSignalingManager() {
        return signalingManager;
    }

    /**
     * Context and sdkAppID are ignored, unlike the real SDK, which uses the app id.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKListener listener) {
        sdkListener = listener;
        IMServer.post(listener::onConnectSuccess);
        return true;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (sdkListener == null) {
            IMServer.fail(callback, IMServer.ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
        } else if (userID == null || userSig == null || !IMServer.genUserSig(userID).equals(userSig)) {
            IMServer.fail(callback, IMServer.ERR_USER_SIG_INVALID, "userSig invalid");
        } else {
            loginUser = userID;
            IMServer.ok(callback);
        }
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        IMServer.ok(callback);
    }

    public String getLoginUser() {
        return loginUser;
    }
}
