/*
 * A ViewPager whose swiping can be turned off: while pagingEnabled is false, both touch methods
 * return false without passing the event to ViewPager, so drags never change the page.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view.viewpage;

import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    /**
     * Starts false, so a new pager ignores swipes until setPagingEnabled(true) is called.
     */
    private boolean pagingEnabled;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event){
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    protected CustomViewPager() {
        super(null);
    }

}
