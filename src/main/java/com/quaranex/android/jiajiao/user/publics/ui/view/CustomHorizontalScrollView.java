/*
 * Horizontal scroll view that reports each change in scroll position to one optional listener,
 * passing itself along with the new and previous x and y offsets.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

    private ScrollViewListener scrollViewListener = null;

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // The listener runs after the superclass has handled the change; with no listener set,
        // scrolling goes on unreported.
        if (scrollViewListener != null) {
            scrollViewListener.onScrolled(this, x, y, oldx, oldy);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    protected CustomHorizontalScrollView() {
        super(null);
    }

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ScrollViewListener {
        void onScrolled(CustomHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
