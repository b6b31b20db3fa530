// Stand-in for the Tencent AI common SDK (not served by Maven here): its logger, on the platform log.
package com.tencent.could.component.common.ai.log;

import android.util.Log;

public class AiLog {

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
