/*
 * Draws page indicator dots as a horizontal row of image views. initDots rebuilds the row for a
 * given item count and alignment code, and setCurrent moves the highlight by swapping background
 * drawables. Subclasses supply the selected and normal drawables. They are created once per
 * initDots and shared by every indicator.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view.viewpage.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaranex.android.jiajiao.user.publics.ui.view.viewpage.HintView;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;

public abstract class ShapeHintView extends LinearLayout implements HintView {
    private int count = 0;
    private int currentIndex = 0;
    private ImageView[] indicators;
    private Drawable selectedDrawable;
    private Drawable normalDrawable;

    public ShapeHintView(Context context) {
        super(context);
    }

    @Override
    public void initDots(int itemCount, int gravity) {
        removeAllViews();
        // Reset before the setCurrent(0) call below, so the old highlight index never points past
        // the end of a shorter new array.
        currentIndex = 0;
        setOrientation(HORIZONTAL);
        // Codes 0, 1 and 2 align the row left, center and right; any other value keeps the current
        // gravity.
        switch (gravity) {
            case 0:
                setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
            case 1:
                setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                break;
            case 2:
                setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                break;
        }
        count = itemCount;
        indicators = new ImageView[itemCount];
        selectedDrawable = createSelectedDrawable();
        normalDrawable = createNormalDrawable();
        for (int i = 0; i < itemCount; i++) {
            indicators[i] = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DataFormatUtil.dp2px(getContext(), 1.8f), 0, DataFormatUtil.dp2px(getContext(), 1.8f), 0);
            indicators[i].setLayoutParams(layoutParams);
            indicators[i].setBackground(normalDrawable);
            addView(indicators[i]);
        }
        setCurrent(0);
    }

    public abstract Drawable createSelectedDrawable();

    public abstract Drawable createNormalDrawable();

    @Override
    public void setCurrent(int current) {
        // Out-of-range indexes are ignored. This also covers calls made before initDots, or with
        // zero dots, where count is 0 and indicators is not read.
        if (current < 0 || current > count - 1) {
            return;
        }
        indicators[currentIndex].setBackground(normalDrawable);
        indicators[current].setBackground(selectedDrawable);
        currentIndex = current;
    }
}
