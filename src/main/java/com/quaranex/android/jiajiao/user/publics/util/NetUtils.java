/*
 * Exposes a network check that returns the constant true without querying connectivity, so callers
 * never take an offline branch.
 */
package com.quaranex.android.jiajiao.user.publics.util;

/**
 * 网络工具类
 *
 */

public class NetUtils {

    /**
     * 当前网络是否可用，始终返回true
     *
     * @return
     */
    public static boolean isNetworkAvailable() {
        return true;
    }
}
