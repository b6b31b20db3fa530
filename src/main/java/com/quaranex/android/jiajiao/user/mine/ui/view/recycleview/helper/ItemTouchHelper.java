package com.quaranex.android.jiajiao.user.mine.ui.view.recycleview.helper;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Project copy point of the androidx ItemTouchHelper: the drag/swipe work is androidx's; this adds
 * a gesture listener whose long press starts dragging the item under the finger.
 */
public class ItemTouchHelper extends androidx.recyclerview.widget.ItemTouchHelper {
    private final Callback callback;
    private RecyclerView recyclerView;

    public ItemTouchHelper(Callback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public abstract static class Callback extends androidx.recyclerview.widget.ItemTouchHelper.Callback {
    }

    public class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            if (recyclerView == null || !callback.isLongPressDragEnabled()) {
                return;
            }
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                startDrag(recyclerView.getChildViewHolder(child));
            }
        }
    }
}
