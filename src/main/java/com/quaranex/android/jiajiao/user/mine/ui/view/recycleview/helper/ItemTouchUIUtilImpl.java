/*
 * Draws the held item during a drag. While the finger is on the item, it is raised one unit above
 * the highest other child so it draws on top, and its translation follows the drag offset. The
 * original elevation is kept in a view tag from onDraw until clearView, which restores it and
 * zeroes the translation, so each drag starts from the item's own elevation. All callers share the
 * single INSTANCE.
 */
package com.quaranex.android.jiajiao.user.mine.ui.view.recycleview.helper;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.R;

class ItemTouchUIUtilImpl implements ItemTouchUIUtil {

    static final ItemTouchUIUtil INSTANCE = new ItemTouchUIUtilImpl();

    /**
     * itemView itself is skipped so its own raised value is not counted again. With no other
     * children the result is 0, and the item is lifted to 1.
     */
    private static float findMaxElevation(RecyclerView recyclerView, View itemView) {
        final int childCount = recyclerView.getChildCount();
        float max = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            if (child == itemView) {
                continue;
            }
            final float elevation = ViewCompat.getElevation(child);
            if (elevation > max) {
                max = elevation;
            }
        }
        return max;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY,
                  int actionState, boolean isCurrentlyActive) {

    }

    // 拖动中把条目抬到其他条目之上，并记下原高度
    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView,
                  View view, float dX, float dY, int actionState,
                  boolean isCurrentlyActive) {
        if (isCurrentlyActive) {
            final Object originalElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
            // An empty tag marks the first active frame of a drag, so the elevation is saved and
            // raised only once instead of climbing on every frame. For example, with siblings at 2
            // and 4 the item goes to 5.
            if (originalElevation == null) {
                final float originalElevation2 = ViewCompat.getElevation(view);
                final float newElevation =
                        1f + findMaxElevation(recyclerView, view);
                ViewCompat.setElevation(view, newElevation);
                view.setTag(R.id.item_touch_helper_previous_elevation,
                        originalElevation2);
            }
        }
        // Translation is applied even when the item is not active, so the settle animation after
        // release still moves the view.
        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }

    @Override
    public void onSelected(View view) {
    }

    // 恢复原高度并清除位移
    @Override
    public void clearView(View view) {
        final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
        // The float was stored boxed as a Float, so this check restores it and skips views that
        // were never raised.
        if (tag instanceof Float) {
            ViewCompat.setElevation(view, (Float) tag);
        }
        // Clearing the tag lets the next drag save the current elevation afresh.
        view.setTag(R.id.item_touch_helper_previous_elevation, null);

        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }
}
