/*
 * Detects clicks on the same view id less than 2000 ms apart, using one static map of last click
 * times.
 */
package com.quaranex.android.jiajiao.user.publics.util;

import java.util.HashMap;

public class ClickUtils {
    private static HashMap<Integer, Long> lastClickTimes = new HashMap<Integer, Long>();

    public static void clear() {
        lastClickTimes.clear();
    }

    private static Long getLastClickTime(int viewId) {
        Long time = lastClickTimes.get(viewId);
        return time == null ? 0L : time;
    }

    public static boolean isFastClick(int viewId) {
        long curClickTime = System.currentTimeMillis();
        boolean isFastClick = (curClickTime - getLastClickTime(viewId)) < 2000;
        // The time is stored even for fast clicks, so taps 1500 ms apart keep counting as fast.
        lastClickTimes.put(viewId, curClickTime);
        return isFastClick;
    }
}
