/*
 * Grid layout manager, built from XML attributes, that scrolls vertically only when
 * verticalScrollEnabled, which starts true, and the normal GridLayoutManager check both allow it.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class CustomGridLayoutManager extends GridLayoutManager {
    private boolean verticalScrollEnabled = true;

    public CustomGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        return verticalScrollEnabled && super.canScrollVertically();
    }
}
