/*
 * Detects the soft keyboard opening or closing by comparing the window's visible display height
 * across global layout passes. It must be added as a global layout listener on a view tree. On
 * each pass it measures rootView's visible frame and reports the height difference to the callback
 * when that difference exceeds 200 pixels.
 */
package com.quaranex.android.jiajiao.user.publics.listener;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private View rootView;//用于测量可见区域的视图
    int previousHeight;//记录上一次的可见区域高度

    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(View rootView, OnSoftKeyBoardChangeListener listener) {
        this.rootView = rootView;
        this.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden(int keyboardHeight);
    }

    @Override
    public void onGlobalLayout() {
        //获取可视部分
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int height = r.height();//当前的高度

        System.out.println("" + height);
        // The first pass only records a baseline, because previousHeight starts at 0 and there is
        // nothing to compare against yet.
        if (previousHeight != 0) {


            if (previousHeight == height) {
                //当前高度没有发生变化
                return;
            }

            // Changes of 200 or less are ignored and leave the baseline unchanged, so later
            // heights are still compared with the last recorded one. For example, 1800 followed by
            // 1000 calls onKeyboardShown(800) and stores 1000. A null listener still updates the
            // baseline.
            if (previousHeight - height > 200) {//当前的高度小于上次的高度，说明键盘升起了
                //根据两次高度的变化，来确定键盘的高度
                if (listener != null) {

                    listener.onKeyboardShown(previousHeight - height);
                }
                previousHeight = height;
            } else if (height - previousHeight > 200) {//当前的高度大于上次的高度，说明键盘收起了
                if (listener != null) {
                    listener.onKeyboardHidden(height - previousHeight);
                }
                previousHeight = height;
            }

        } else {
            previousHeight = height;
        }
    }
}
