/*
 * setDrawable passes no right drawable to setLeftRightDrawable, which sets the start and end
 * drawables at their intrinsic sizes.
 */
package com.quaranex.android.jiajiao.user.publics.util;

import android.content.Context;
import android.widget.TextView;

/**
 * Sets a TextView's compound drawables from resource ids (0 for none).
 */
public class TextViewDrawableUtils {

    public static void setDrawable(Context context, TextView textView, int leftResId) {
        setLeftRightDrawable(context, textView, leftResId, 0);
    }

    public static void setLeftRightDrawable(Context context, TextView textView, int leftResId, int rightResId) {
        // These are the relative start and end sides, so in right-to-left layouts the left id is
        // drawn on the right.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(leftResId, 0, rightResId, 0);
    }
}
