/*
 * Base adapter that subclasses give a layout id and a bind step. Rows are drawn from one list,
 * whose size sets the item count. Each holder gets its click listener once, when created. The
 * click reads the holder's current adapter position at tap time, so rows that have moved still
 * report the right index. Data is swapped through setDataList, which refreshes every row.
 */
package com.quaranex.android.jiajiao.user.publics.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.publics.ui.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T: each row is getLayoutId() bound by convert(), and a row
 * click reaches the OnItemClickListener with its position.
 */
public abstract class BaseCommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context context;
    private List<T> dataList;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * A null list starts the adapter empty.
     */
    public BaseCommonAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
    }

    public abstract int getLayoutId();

    public abstract void convert(ViewHolder holder, T item, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the adapter was built with a null one.
        if (context == null) {
            context = parent.getContext();
        }
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // NO_POSITION means the holder is being removed or the data changed before layout, so
            // such taps are dropped.
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        convert(holder, dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public T getItem(int position) {
        // Returns null outside 0..size-1 instead of throwing; for example, getItem(3) on a
        // three-item list is null.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    /**
     * Returns the live list, so edits made through it need a notify call to show on screen.
     */
    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Shows the given list itself (not a copy); null empties the adapter.
     */
    public void setDataList(List<T> list) {
        dataList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }
}
