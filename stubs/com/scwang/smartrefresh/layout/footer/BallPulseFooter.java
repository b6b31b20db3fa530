// Stand-in for SmartRefreshLayout 1.x (not served by Maven here): the load-more footer; a plain view in the colour the app sets.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class BallPulseFooter extends View implements RefreshFooter {

    public BallPulseFooter(Context context) {
        super(context);
    }

    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    /** setAnimatingColor */
    public BallPulseFooter j(int color) {
        setBackgroundColor(color);
        return this;
    }
}
