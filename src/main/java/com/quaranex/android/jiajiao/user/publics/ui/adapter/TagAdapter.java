/*
 * Supplies tag data and tag views for a FlowLayout. Subclasses build each tag view in createView.
 * A listener set through setOnDataChangedListener is told of changes by notifyDataChanged, which
 * setDataList also calls.
 */
package com.quaranex.android.jiajiao.user.publics.ui.adapter;

import android.util.Log;
import android.view.View;

import com.quaranex.android.jiajiao.user.publics.ui.view.FlowLayout;

import java.util.HashSet;
import java.util.List;

public abstract class TagAdapter<T> {
    private OnDataChangedListener listener;
    @Deprecated
    private HashSet<Integer> checkedPositions = new HashSet<Integer>();
    private List<T> dataList;

    public TagAdapter(List<T> datas) {
        this.dataList = datas;
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    public int getCount() {
        // A null list counts as zero tags.
        return dataList == null ? 0 : dataList.size();
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    public abstract View createView(FlowLayout parent, int position, T t);

    @Deprecated
    public HashSet<Integer> getCheckedPositions() {
        return checkedPositions;
    }

    public void notifyDataChanged() {
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    /**
     * The default selection hooks only log the position.
     */
    public void onSelected(int position, View view) {
        Log.d("TagAdapter", "onSelected " + position);
    }

    /**
     * Returns false for every position by default.
     */
    public boolean isEnabled(int position, T t) {
        return false;
    }

    public void onUnselected(int position, View view) {
        Log.d("TagAdapter", "unSelected " + position);
    }


    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list by reference, then notifies the listener if one is set.
     */
    public void setDataList(List<T> datas) {
        this.dataList = datas;
        notifyDataChanged();
    }
}
