package com.quaranex.android.jiajiao.user.publics.ui.view;

/**
 * What MyItemTouchHelperCallback reports while a row is dragged.
 */
public interface CallbackItemTouch {
    void itemTouchOnMove(int fromPosition, int toPosition);

    void onItemTouchFinished();
}
