// Stand-in for TUIKit's vendor-push token holder (com.tencent.qcloud.tim.thirdpush, not served):
// no vendor push channel (Huawei, Xiaomi, OPPO ...) registers on this host, so no token is ever
// received and the token stays null.
package com.tencent.qcloud.tim.thirdpush;

public class ThirdPushTokenMgr {
    private static final ThirdPushTokenMgr instance = new ThirdPushTokenMgr();
    private String thirdPushToken;

    public static ThirdPushTokenMgr getInstance() {
        return instance;
    }

    public String getThirdPushToken() {
        return thirdPushToken;
    }
}
