/*
 * Shows toasts from string resources or plain text, in short or long duration, using the
 * application context or a given context. On API 27 (O_MR1) and above, each call makes and shows a
 * new Toast.
 */
package com.quaranex.android.jiajiao.user.publics.util;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.quaranex.android.jiajiao.user.publics.base.App;

/***
 *
 * 简单封装一下Toast,防止重复生产Toast
 *
 */
public class ToastUtil {
    /**
     * Used only below API 27. It is created on the first call and then reused by replacing its
     * text, so repeated calls update the visible toast. Its duration stays whatever the first call
     * passed.
     */
    private static Toast toast;

    public static void showLongRes(int res) {
        showResToast(App.getInstance(), res, Toast.LENGTH_LONG);
    }


    public static void showLongText(String res) {
        showTextToast(App.getInstance(), res, Toast.LENGTH_LONG);
    }

    public static void showShortRes(int res) {
        showResToast(App.getInstance(), res, Toast.LENGTH_SHORT);
    }

    public static void showShortText(String res) {
        showTextToast(App.getInstance(), res, Toast.LENGTH_SHORT);
    }


    public static void showResToast(Context context, int resId, int duration) {
        // For example, on API 26 a showLongText call after a showShortText call still shows a
        // short toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            Toast.makeText(context,
                    context.getResources().getText(resId), duration)
                    .show();
        } else {
            if (null == toast) {
                toast = Toast.makeText(context,
                        context.getResources().getText(resId), duration);
            } else {
                toast.setText(context.getResources().getText(resId));
            }
            toast.show();
        }
    }


    public static void showTextToast(Context context, String text, int duration) {
        // Same version split as showResToast: a new Toast on API 27 and above, and the shared
        // Toast with only its text updated below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            Toast.makeText(context,
                    text, duration)
                    .show();
        } else {
            if (null == toast) {
                toast = Toast.makeText(context,
                        text, duration);
            } else {
                toast.setText(text);
            }
            toast.show();
        }
    }
}
