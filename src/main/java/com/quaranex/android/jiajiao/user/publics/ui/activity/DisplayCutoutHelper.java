/*
 * Writes the given display-cutout mode into a window's layout params and changes nothing else on
 * them.
 */
package com.quaranex.android.jiajiao.user.publics.ui.activity;

import android.view.WindowManager;

public final class DisplayCutoutHelper {

    /**
     * 设置刘海屏显示模式
     */
    public static void applyCutoutMode(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }
}
