/*
 * Runnable that re-measures target with EXACTLY specs at its current width and height, then lays
 * it out at its current bounds, so a measure and layout pass runs without waiting for the parent.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.view.View;

class RemeasureTask implements Runnable{
    MyRelativeLayout  target;

    @Override
    public void run() {
        target.measure(
                View.MeasureSpec.makeMeasureSpec(
                        target.getWidth(),
                        View.MeasureSpec.EXACTLY
                ),
                View.MeasureSpec.makeMeasureSpec(
                        target.getHeight(),
                        View.MeasureSpec.EXACTLY
                )
        );
        target.layout(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());

    }
}
