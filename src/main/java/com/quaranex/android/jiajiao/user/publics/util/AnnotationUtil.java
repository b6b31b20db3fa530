package com.quaranex.android.jiajiao.user.publics.util;

public class AnnotationUtil {

    /**
     * Marks the spots that rely on API-level annotations (NotifyUtil's channel creation); it has
     * nothing to check at run time.
     */
    public static void checkAnnotation() {
    }
}
