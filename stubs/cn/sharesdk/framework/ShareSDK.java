// Stand-in for ShareSDK (not served by Maven here): hands out platforms that answer as the sharing apps on this device would.
package cn.sharesdk.framework;

import android.app.Activity;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static void setActivity(Activity activity) {
        // No authorisation screen is ever opened, so the activity is not needed.
    }
}
