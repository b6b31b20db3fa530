package com.quaranex.android.jiajiao.user.mine.ui.view.recycleview.helper;

import android.os.Handler;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class AlbumItemTouchHelper$2 implements RecyclerView.OnItemTouchListener {
    ItemTouchHelper.ItemTouchHelperGestureListener gestureListener;
    private int downX;
    private int downY;
    MotionEvent downEvent;
    RecyclerView recyclerView;
    Handler handler;
    private boolean longPressTriggered;
    private Runnable longPressRunnable;
    long longPressTimeout;

    static void setLongPressTriggered(AlbumItemTouchHelper$2 listener, boolean triggered) {
        listener.longPressTriggered = triggered;
    }

    /**
     * This detects a long press on its own by posting a delayed runnable. It never intercepts, so
     * the RecyclerView still sees every event.
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressTriggered = false;
                handler.removeCallbacks(longPressRunnable);
                downX = x;
                downY = y;
                // The event is copied because the passed MotionEvent may be reused after this call
                // returns.
                downEvent = MotionEvent.obtain(motionEvent); // 需要自己拷贝下
                handler.postDelayed(longPressRunnable, longPressTimeout);
                break;
            case MotionEvent.ACTION_MOVE:
                // A drift of more than 50 px on either axis cancels the pending long press.
                if (Math.abs(downX - x) > 50 || Math.abs(downY - y) > 50) {
                    downEvent = null;
                    handler.removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressRunnable);
                break;
            case MotionEvent.ACTION_UP:
                downEvent = null;
                handler.removeCallbacks(longPressRunnable);
                // The tag carries whether a long press fired, so a click handler can tell it from
                // a plain tap.
                this.recyclerView.setTag(longPressTriggered);
                this.recyclerView.performClick();
        }
        return false; // 不拦截事件
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
