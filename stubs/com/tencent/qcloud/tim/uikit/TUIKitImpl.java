// Stand-in for Tencent's TUIKit chat UI: the kit's state. It starts the IM SDK stand-in, logs in
// and out, and passes the SDK's connection, login-state and new-message events to the
// IMEventListeners the app adds.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TUIKitImpl {
    private static final List<IMEventListener> listeners = new CopyOnWriteArrayList<>();
    private static Context appContext;

    static void init(Context context, int sdkAppID) {
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();
        TUIKitConfigs.getConfigs().setGeneralConfig(new GeneralConfig());
        // The listener overrides no connection-failure callback, so IMEventListener.onDisconnected
        // is never called in this stub, unlike TUIKit, which passes the SDK's onConnectFailed code
        // and message on to each added listener's onDisconnected.
        V2TIMManager.getInstance().initSDK(context, sdkAppID, new V2TIMSDKListener() {
            @Override
            public void onConnectSuccess() {
                for (IMEventListener l : listeners) {
                    l.onConnected();
                }
            }

            @Override
            public void onKickedOffline() {
                for (IMEventListener l : listeners) {
                    l.onForceOffline();
                }
            }

            @Override
            public void onUserSigExpired() {
                for (IMEventListener l : listeners) {
                    l.onUserSigExpired();
                }
            }
        });
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                for (IMEventListener l : listeners) {
                    l.onNewMessage(msg);
                }
            }
        });
    }

    public static Context getAppContext() {
        return appContext;
    }

    static void login(String userid, String usersig, IUIKitCallBack callback) {
        V2TIMManager.getInstance().login(userid, usersig, callBack(callback));
    }

    static void logout(IUIKitCallBack callback) {
        V2TIMManager.getInstance().logout(callBack(callback));
    }

    static void addIMEventListener(IMEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    static void removeIMEventListener(IMEventListener listener) {
        listeners.remove(listener);
    }

    private static V2TIMCallback callBack(IUIKitCallBack callback) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError("TUIKit", code, desc);
                }
            }
        };
    }
}
