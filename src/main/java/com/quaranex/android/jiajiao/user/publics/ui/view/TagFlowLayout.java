/*
 * Shows one child view per adapter item inside the flow layout. setAdapter registers this view as
 * the adapter's change listener and builds the children at once, and each later data change throws
 * all children away and rebuilds them from the adapter.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quaranex.android.jiajiao.user.publics.ui.adapter.TagAdapter;

/**
 * FlowLayout whose tags come from a TagAdapter; it rebuilds them whenever the adapter's data
 * changes.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter tagAdapter;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        tagAdapter.setOnDataChangedListener(this);
        onDataChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDataChanged() {
        // Every change rebuilds from scratch, so views made earlier are not reused.
        removeAllViews();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            addView(tagAdapter.createView(this, i, tagAdapter.getItem(i)));
        }
    }
}
