/*
 * Keeps an activity's content view sized to the visible window area. assistActivity creates an
 * instance that registers itself as a global layout listener on the first child of the content
 * frame. Each layout pass recomputes the usable height and resizes that child when the height
 * changes. The view tree observer holds the listener, so no other reference is needed.
 */
package com.quaranex.android.jiajiao.user.publics.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import cn.finalteam.galleryfinal.utils.StatusBarUtil;

import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;

public class AndroidBug5497Workaround implements ViewTreeObserver.OnGlobalLayoutListener {
    private View contentView;
    private FrameLayout.LayoutParams contentLayoutParams;
    private int lastUsableHeight;
    private boolean fullScreen;
    private BaseActivity activity;

    private AndroidBug5497Workaround(BaseActivity activity, boolean fullScreen) {
        this.activity = activity;
        this.fullScreen = fullScreen;
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void assistActivity(BaseActivity activity, boolean fullScreen) {
        new AndroidBug5497Workaround(activity, fullScreen);
    }

    @Override
    public void onGlobalLayout() {
        possiblyResizeContent();
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // In full-screen mode only the visible frame's bottom edge counts, plus
        // StatusBarUtil.b(activity) while the activity reports its navigation bars visible.
        // Otherwise the visible frame's height is used.
        if (fullScreen) {
            if (activity != null && activity.isNavigationBarsVisible()) {
                return r.bottom + StatusBarUtil.b(activity);
            } else {
                return r.bottom;
            }
        } else {
            return (r.bottom - r.top);
        }
    }

    private void possiblyResizeContent() {
        int usableHeightNow = computeUsableHeight();
        // lastUsableHeight starts at 0, so the first layout pass applies a height unless the
        // usable height is itself 0.
        if (usableHeightNow != lastUsableHeight) {
            int usableHeightSansKeyboard = contentView.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: a root height of 2000 and a usable height of 1200 give a difference of 800,
            // above 500, so the height becomes 1200. A usable height of 1950 gives a difference of
            // 50, so the height becomes 1950.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 留出键盘的空间
                contentLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // 键盘收起
                contentLayoutParams.height = usableHeightNow;
            }
            contentView.requestLayout();
            lastUsableHeight = usableHeightNow;
        }
    }

}
