package com.quaranex.android.jiajiao.user.mine.ui.view.recycleview.helper;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

class AlbumItemTouchHelper$1 extends ItemTouchHelper.Callback {
    List items; // list of items to display
    RecyclerView.Adapter adapter; // conventional adapter for RecyclerView
    RecyclerView recyclerView;

    @Override
    public void A(final RecyclerView.ViewHolder viewHolder, int actionState) {
        // 非空闲状态时高亮并震动
        if (actionState != 0) {
            viewHolder.itemView.setBackgroundColor(Color.RED);

            Vibrator vibrator = (Vibrator) recyclerView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(70);
        }
        super.A(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // This sets blue rather than restoring the item's earlier background.
        viewHolder.itemView.setBackgroundColor(Color.BLUE);
    }

    @Override
    public int k(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags=0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it has to be tested first. Other
        // layout managers get 0 and can't be dragged.
        if (layoutManager instanceof GridLayoutManager){
            // 上下左右
            dragFlags = 15;
        }else if (layoutManager instanceof LinearLayoutManager){
            // 上下
            dragFlags = 3;
        }
        // Swipe is always 0, so items can only be dragged, never swiped away.
        int swipeFlags=0;
        return t(dragFlags, swipeFlags);
    }

    @Override
    public boolean r() {
        return true;
    }

    @Override
    public boolean y(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        final int fromPosition = source.getAdapterPosition();
        final int toPosition = target.getAdapterPosition();
        // Moving step by step keeps the order of the items in between. For example, 2 to 5 shifts
        // items 3..5 up by one. A single swap would only exchange two items.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // The list is already reordered when the adapter is told about the move.
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void B(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
