/*
 * Wires a helper callback and a separate touch listener onto a RecyclerView so the items of the
 * given list can be reordered by dragging. The callback chooses the allowed drag directions from
 * the layout manager, swaps entries in the shared list during a move, notifies the adapter, and
 * colours the held item. The touch listener times its own long press from each ACTION_DOWN and
 * hands a copied down event to the helper's gesture listener. The list and adapter must describe
 * the same data in the same order, since adapter positions index the list directly.
 */
package com.quaranex.android.jiajiao.user.mine.ui.view.recycleview.helper;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * Drag-to-reorder for an album list: items move by drag only (never swiped away), and a long
 * press detected by its own touch listener starts the drag.
 */
public class AlbumItemTouchHelper {

    public AlbumItemTouchHelper(final RecyclerView recyclerView, final List items, final RecyclerView.Adapter adapter) {
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public void onSelectedChanged(final RecyclerView.ViewHolder viewHolder, int actionState) {
                // 非空闲状态时高亮并震动
                if (actionState != 0) {
                    // A non-zero state means an item has just been picked up: it turns red and the
                    // device vibrates for 70 ms, and clearView paints it blue when it is released.
                    viewHolder.itemView.setBackgroundColor(Color.RED);

                    Vibrator vibrator = (Vibrator) recyclerView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(70);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.BLUE);
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                int dragFlags=0;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // GridLayoutManager is tested first because it extends LinearLayoutManager, so in
                // the reverse order a grid would get only the list flags. Any other layout manager
                // leaves dragFlags at 0, which means its items cannot be dragged.
                if (layoutManager instanceof GridLayoutManager){
                    // 上下左右
                    dragFlags = 15;
                }else if (layoutManager instanceof LinearLayoutManager){
                    // 上下
                    dragFlags = 3;
                }
                // Swipe flags stay 0, so no item can be swiped and onSwiped has nothing to handle.
                int swipeFlags=0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
                final int fromPosition = source.getAdapterPosition();
                final int toPosition = target.getAdapterPosition();
                // The list is shifted one neighbour at a time rather than by a single swap, so the
                // items in between keep their order. For example, moving from 1 to 4 swaps (1,2),
                // (2,3) and (3,4): the held item ends at 4 and the old items at 2 to 4 move up to
                // 1 to 3.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(items, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(items, i, i - 1);
                    }
                }
                // notifyItemMoved has to mirror the list change just made, otherwise the adapter's
                // positions and the list drift apart on the next move.
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // gestureListener is an inner instance bound to this helper, so the long press passed to
        // it reaches the helper attached above.
        final ItemTouchHelper.ItemTouchHelperGestureListener gestureListener = itemTouchHelper.new ItemTouchHelperGestureListener();
        final Handler handler = new Handler(Looper.getMainLooper());

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            private int downX;
            private int downY;
            // Copy of the latest down event; it is set to null when the long press fires, when the
            // finger moves too far or when it lifts.
            private MotionEvent downEvent;
            private boolean longPressTriggered;
            private final Runnable longPressRunnable = new Runnable() {
                @Override
                public void run() {
                    // Setting downEvent to null after the call means a single press produces at
                    // most one onLongPress.
                    if (downEvent != null) {
                        longPressTriggered = true;
                        gestureListener.onLongPress(downEvent);
                        downEvent = null;
                    }
                }
            };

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
                        // The framework recycles the passed event after dispatch, so a copy is
                        // kept for the delayed runnable to use.
                        downEvent = MotionEvent.obtain(motionEvent); // 需要自己拷贝下
                        // The long press fires after the system long-press timeout unless a move,
                        // cancel or up removes the callback first.
                        handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moving more than 50 pixels on either axis from the down point counts as
                        // movement, not a hold. For example, a down at (100,100) followed by a
                        // move to (100,160) cancels the long press, while a move to (130,140) does
                        // not.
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
                        // The tag holds true if the long press fired during this gesture, so a
                        // click listener on the RecyclerView can tell a release after a hold from
                        // a plain tap.
                        recyclerView.setTag(longPressTriggered);
                        recyclerView.performClick();
                }
                // Returning false lets the RecyclerView and its children keep receiving every
                // event, so scrolling and item clicks still work.
                return false; // 不拦截事件
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }
}
