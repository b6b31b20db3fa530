package com.quaranex.android.jiajiao.user.mine.ui.view.recycleview.helper;

class AlbumItemTouchHelper$2$1 implements Runnable {
    AlbumItemTouchHelper$2 touchListener;

    @Override
    public void run() {
        // downEvent is null once a move or up has happened, so only an undisturbed press fires. It
        // is cleared afterwards so the long press fires once.
        if (this.touchListener.downEvent != null) {
            AlbumItemTouchHelper$2.setLongPressTriggered(this.touchListener, true);
            this.touchListener.gestureListener.onLongPress(this.touchListener.downEvent);
            this.touchListener.downEvent = null;
        }
    }
}
