package com.quaranex.android.jiajiao.user.publics.ui.view.floatingview;

/**
 * What the floating bubble tells the activity it is shown in.
 */
public interface MagnetViewListener {
    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
