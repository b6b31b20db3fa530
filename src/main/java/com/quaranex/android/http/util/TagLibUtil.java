/*
 * Shows short toasts and writes error and debug lines to the Android log, all log lines under the
 * single tag TagLib.
 */
package com.quaranex.android.http.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Messages and log lines of the network layer.
 */
public class TagLibUtil {
    private static final String TAG = "TagLib";

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }
}
