/*
 * Works out which way the user is swiping and reports it through ChangeViewCallback. A listener
 * added in the instance initializer tracks whether a drag is under way from scroll-state changes.
 * On each onPageScrolled call, it compares the new pixel offset with the previous one to set
 * moveLeft or moveRight. When the state becomes settling, it passes both flags to the callback and
 * clears them. Page selections go to the same callback.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view.viewpage;

import androidx.viewpager.widget.ViewPager;

import com.quaranex.android.jiajiao.user.publics.util.LogUtils;

public class DirectionViewPager extends ViewPager {
    private ChangeViewCallback changeViewCallback;
    private boolean moveLeft, moveRight;
    private static final String TAG = DirectionViewPager.class.getName();
    /**
     * Pixel offset from the previous onPageScrolled call, compared with the next offset to tell
     * the direction; it is never reset, so it carries over between gestures.
     */
    private int lastPosition;
    /**
     * True only while the scroll state is dragging (1); it decides whether offset changes count as
     * a user swipe.
     */
    private boolean dragging;

    public void setChangeViewCallback(ChangeViewCallback changeViewCallback) {
        this.changeViewCallback = changeViewCallback;
    }

    /**
     * Both flags are cleared as soon as settling starts, so after a release these getters read
     * false.
     */
    public boolean getMoveLeft() {
        return moveLeft;
    }

    public boolean getMoveRight() {
        return moveRight;
    }

    {
        // Added during construction, right after the ViewPager constructor, so every instance
        // tracks direction without extra setup.
        addOnPageChangeListener(new OnPageChangeListener() {
            private int scrollPosition;

            @Override
            public void onPageScrollStateChanged(int arg0) {
                LogUtils.logError(TAG, "onPageScrollStateChanged:" + arg0);
                //arg0=1 触摸拖拽   arg0=0松手不滑  arg0=2松手后还有惯性滑动
                if (arg0 == 1) {
                    dragging = true;
                } else {
                    dragging = false;
                }
                // Settling means the finger has lifted: the callback gets the direction from the
                // drag, then the flags reset so the next gesture starts fresh.
                if (arg0 == 2) {
                    if (changeViewCallback != null) {
                        changeViewCallback.onDirectionChanged(moveLeft, moveRight);
                    }
                    moveLeft = false;
                    moveRight = false;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                this.scrollPosition = arg0;
                // Example: offsets 120 then 80 give lastPosition > arg2, so moveRight; 80 then 120
                // give moveLeft.
                if (dragging) {
                    //手动拖拽的
                    if (lastPosition > arg2) {
                        //向右滑动
                        moveRight = true;
                        moveLeft = false;
                    } else if (lastPosition < arg2) {
                        //向左滑动
                        moveRight = false;
                        moveLeft = true;
                    } else {
                        //位置未变
                        if (arg0 == 0) {
                            //当前页是第一页
                            moveRight = true;
                            moveLeft = false;
                        } else if (lastPosition == arg2) {
                            moveLeft = false;
                            moveRight = false;
                        }
                    }
                } else {
                    //控件滑动的
                    if (arg0 == 0) {
                        //当前页是第一页
                        moveRight = true;
                        moveLeft = false;
                    }
                }
                LogUtils.logError(TAG, "DirectionViewPager onPageScrolled  last :arg2  ," + lastPosition + ":" + arg2);

                LogUtils.logError(TAG, "right:" + moveRight);
                LogUtils.logError(TAG, "left:" + moveLeft);
                // Saved after the checks so the next call compares against this offset.
                lastPosition = arg2;
            }

            @Override
            public void onPageSelected(int arg0) {
                // Only the index is forwarded here; direction is reported separately when settling
                // starts.
                if (changeViewCallback != null) {
                    changeViewCallback.onPageChanged(arg0);
                }
            }
        });
    }

    protected DirectionViewPager() {
        super(null);
    }

    /**
     * Both flags can be false if the offset never changed during the drag.
     */
    public interface ChangeViewCallback {
        void onDirectionChanged(boolean moveLeft, boolean moveRight);

        void onPageChanged(int position);
    }
}
