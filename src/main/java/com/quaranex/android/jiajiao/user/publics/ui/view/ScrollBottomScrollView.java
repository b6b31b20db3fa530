/*
 * Extends ScrollView to report reaching the bottom and top of its content, and forwards each
 * scroll change to a general listener. The bottom callback fires once per arrival, guarded by
 * hitCount, which resets as soon as the view leaves the bottom, while the top callback fires on
 * every change at offset zero. The general listener runs after these checks.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ScrollBottomScrollView extends ScrollView {
    /**
     * Counts consecutive scroll changes at the bottom; only the first, when it reaches 1, notifies
     * the bottom listener.
     */
    private int hitCount;

    //接口
    public interface ScrollViewListener {
        void onScrolled(ScrollBottomScrollView ScrollBottomScrollView, int x, int y, int oldx, int oldy);
    }

    public interface OnScrollBottomListener {

        /**
         * 到了ScrollView的底部，滑动无法再滑动
         */
        public abstract void onReachBottom();

        /**
         * 滑动到了ScrollView的最顶部
         */
        public abstract void onReachTop();

    }

    // ScrollView底部监听
    private OnScrollBottomListener bottomListener;
    public ScrollViewListener scrollListener = null;

    public ScrollBottomScrollView(Context context,
                                  AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollViewListener scrollListener){
        this.scrollListener = scrollListener;
    }

    public void setOnScrollBottomListener(OnScrollBottomListener bottomListener) {
        this.bottomListener = bottomListener;
    }
    /**
     * 清除底部的监听器
     */
    public void clearBottomListener() {
        this.bottomListener = null;
    }

    /**
     * 清理滑动监听
     */
    public void clearScrollListener(){
        this.scrollListener = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        View view = getChildAt(0);
        // The bottom is reached when viewport height plus scroll offset equals the child's height,
        // e.g. 800 + 1200 == 2000; this test comes first, so content exactly as tall as the view
        // reports bottom, never top.
        if (getHeight() + getScrollY() == view.getHeight()) {

            hitCount++;
            if (hitCount == 1) {
                if (bottomListener != null) {
                    this.bottomListener.onReachBottom();
                }
            }

        } else if (getScrollY() == 0) {
            // Leaving the bottom resets the counter, so the next arrival there notifies again.
            hitCount = 0;
            if (bottomListener != null) {
                this.bottomListener.onReachTop();
            }
        } else {
            hitCount = 0;
        }

        if (scrollListener != null){
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }

    }
}
