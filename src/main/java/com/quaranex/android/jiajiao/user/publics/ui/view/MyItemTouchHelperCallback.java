/*
 * ItemTouchHelper callback that allows only vertical drag reordering, started by a long press,
 * with swiping turned off. Each move reports the source and target adapter positions to callback.
 * Returning to idle reports the end of the drag through onItemTouchFinished.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private String tag = "MyItemTouchHelperCallback";
    CallbackItemTouch callback;
    private TextView selectedView;

    public MyItemTouchHelperCallback(CallbackItemTouch callback) {
        this.callback = callback;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move was accepted, so the receiver must update
        // its data and adapter for the dragged item to move.
        callback.itemTouchOnMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }


    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // Idle is the state reported after a drag ends, so the finish callback and the background
        // reset run at that point.
        if(actionState == ItemTouchHelper.ACTION_STATE_IDLE){
            callback.onItemTouchFinished();
            if(selectedView!=null){
                selectedView.setBackgroundColor(0);
                selectedView = null;
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }


}
