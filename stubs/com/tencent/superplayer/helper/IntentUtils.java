// Stand-in for the SuperPlayer kit (not served by Maven here): starts an activity only when one can handle the intent.
package com.tencent.superplayer.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class IntentUtils {

    public static void safeStartActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // Nothing on this device handles the intent.
        }
    }
}
