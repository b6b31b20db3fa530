// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk, whose work runs in native code and on Tencent's servers): result callback without a value.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
