package com.quaranex.android.jiajiao.user.publics.util;

import android.content.Context;

public class DataFormatUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Replaces the builder's content with the parts, in order, and returns it as a string.
     */
    public static String joinStrings(StringBuilder builder, String... parts) {
        builder.setLength(0);
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
