/*
 * RelativeLayout that, after each requestLayout, also posts remeasureTask to run later on the
 * view's message queue.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {
    @Override
    public void requestLayout() {
        super.requestLayout();
        post(remeasureTask);
    }

    private Runnable remeasureTask;

    protected MyRelativeLayout() {
        super(null);
    }
}
