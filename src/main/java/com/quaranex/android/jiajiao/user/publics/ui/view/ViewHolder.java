/*
 * Caches the child views of one row by id, so each id is searched in the row only once while a hit
 * is found; getView returns the cached view cast to whatever type the caller assigns it to.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of BaseCommonAdapter; looks child views up once and keeps them.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A miss searches the row and stores the result; a null result is stored too, but reads
        // back as a miss, so it is searched again next time.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails where the caller uses the
        // result, not here.
        return (T) view;
    }

    public void setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
    }
}
