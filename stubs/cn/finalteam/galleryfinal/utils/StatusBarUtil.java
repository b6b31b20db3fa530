// Stand-in for GalleryFinal (not served by Maven here): its status bar helpers, read from and set on the platform window.
package cn.finalteam.galleryfinal.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /** navigation bar height in px */
    public static int b(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    /** status bar height in px */
    public static int c(Context context) {
        return dimen(context, "status_bar_height");
    }

    /** Lays the activity out under a status bar of the given colour, with dark icons when light. */
    public static void g(Context context, boolean light, int color) {
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | (light ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0));
    }

    private static int dimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
