package com.quaranex.android.jiajiao.user.publics.util;

import android.os.Build;

/**
 * Android version checks.
 */
public class VersionUtils {

    /**
     * Android 7.0+: files are shared as content URIs, so receivers need a URI permission grant.
     */
    public static boolean isAtLeastN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Android 8.0+: notifications need a channel.
     */
    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Android 10+: scoped storage, so no storage permission is needed for the app's own files.
     */
    public static boolean skipsStoragePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Android 12+: Bluetooth needs the runtime permissions BLUETOOTH_SCAN/ADVERTISE/CONNECT.
     */
    public static boolean needsBluetoothPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /**
     * Android 13+: media read permissions and receiver export flags.
     */
    public static boolean isAtLeastAndroid13() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
