/*
 * View helpers that mostly use the application context. They inflate an animated loading page,
 * test whether a view lies on screen, read RecyclerView focus and screen size, set the soft-input
 * mode and hide the keyboard.
 */
package com.quaranex.android.jiajiao.user.publics.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.base.App;

public class ViewUtils {


    /**
     * 设置加载页面
     */
    public static View createLoadingView(String loadingMsg) {
        // Inflates loading_page without a parent. tv_loading is shown only when the message is
        // non-empty. The whole view fades from 0.2 to 1 over 300 ms while iv_progress runs
        // progress_loading.
        View loadingView = null;
        LayoutInflater inflater = LayoutInflater.from(App.getInstance());
        loadingView = inflater.inflate(R.layout.loading_page, null);
        View imageView = (ImageView) loadingView.findViewById(R.id.iv_progress);
        TextView tv = (TextView) loadingView.findViewById(R.id.tv_loading);

        if (!TextUtils.isEmpty(loadingMsg)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(loadingMsg);
        } else {
            tv.setVisibility(View.GONE);
        }

        AlphaAnimation loadingAnim = new AlphaAnimation(0.2f, 1.0f);
        loadingAnim.setDuration(300);
        loadingView.setAnimation(loadingAnim);
        loadingView.startAnimation(loadingAnim);

        Animation rotaAnimation = AnimationUtils.loadAnimation(App.getInstance(), R.anim.progress_loading);
        imageView.setAnimation(rotaAnimation);
        imageView.startAnimation(rotaAnimation);
        return loadingView;
    }

    /**
     * 判断指定view 在手机窗口可见
     */
    public static boolean isVisibleInWindow(Context activity, View targetView, int marginTop) {
        Point point = new Point();
        ((Activity) activity).getWindowManager().getDefaultDisplay().getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        Rect targetRect = new Rect(0, 0, screenWidth, screenHeight);

        int[] location = {0, 0};

        targetView.getLocationInWindow(location);
        // Stores the window Y position plus dp2px(marginTop) in the view's tag as an Integer.
        location[1] += DataFormatUtil.dp2px(activity, marginTop);
        targetView.setTag(location[1]);
        // The result comes only from getLocalVisibleRect, which overwrites the screen-size rect.
        if (targetView.getLocalVisibleRect(targetRect)) {
            return true;
        }
        return false;
    }

    /**
     * 获取RecyclerView当前有焦点的子项位置
     */

    public static int getFocusedPosition(RecyclerView recyclerView) {
        // Returns the adapter position of the focused child, or -1 when no child has focus.
        View childAt = recyclerView.getFocusedChild();
        if (childAt != null) {
            return recyclerView.getChildAdapterPosition(childAt);
        }
        return -1;
    }


    @SuppressWarnings("deprecation")
    public static int getScreenHeight() {
        // Reads the default display height in pixels through the deprecated Display getter.
        WindowManager windowManager = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        return display.getHeight();
    }

    @SuppressWarnings("deprecation")
    public static int getScreenWidth() {
        // Reads the default display width in pixels through the deprecated Display getter.
        WindowManager windowManager = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        return display.getWidth();
    }


    public static void setAdjustResize(Activity activity) {
        // Resizes the window for the keyboard and keeps it hidden when the window gains focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public static void hideKeyboard(View view) {
        try {
            // Hides the input method for the view's window, and swallows any exception, for
            // example from a null view.
            InputMethodManager manager = ((InputMethodManager) App.getInstance().getSystemService(Activity.INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
        }

    }
}
