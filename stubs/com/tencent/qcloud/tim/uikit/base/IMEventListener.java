// Stand-in for Tencent's TUIKit chat UI: IM events passed on by the kit (TUIKitImpl).
package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.v2.V2TIMMessage;

public abstract class IMEventListener {
    public void onConnected() {
    }

    public void onDisconnected(int code, String desc) {
    }

    public void onForceOffline() {
    }

    public void onUserSigExpired() {
    }

    public void onNewMessage(V2TIMMessage msg) {
    }
}
