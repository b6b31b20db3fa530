/*
 * Animation listener that sets targetView to GONE when the animation ends. Its start and repeat
 * callbacks do nothing, and targetView must be assigned before the animation ends.
 */
package com.quaranex.android.jiajiao.user.publics.util;

import android.view.View;
import android.view.animation.Animation;

class ViewUtils$1 implements Animation.AnimationListener {

    View targetView;

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        targetView.setVisibility(View.GONE);
    }
}
