/*
 * Supplies the two indicator shapes for ShapeHintView, both with 4 dp rounded corners. The current
 * page gets a filled 14×4 dp bar in the selected color; the other pages get a 4×4 dp dot in the
 * normal color.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view.viewpage.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;

public class ColorPointHintView extends ShapeHintView {
    private int selectedColor;
    private int normalColor;

    public ColorPointHintView(Context context, int selectedColor, int normalColor) {
        super(context);
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
    }

    @Override
    public Drawable createSelectedDrawable() {
        GradientDrawable select = new GradientDrawable();
        select.setColor(selectedColor);
        select.setCornerRadius(DataFormatUtil.dp2px(getContext(), 4));
        // setSize gives each drawable its intrinsic size, which the WRAP_CONTENT indicator views
        // take on when it is set as their background.
        select.setSize(DataFormatUtil.dp2px(getContext(), 14), DataFormatUtil.dp2px(getContext(), 4));
        return select;
    }

    @Override
    public Drawable createNormalDrawable() {
        GradientDrawable select = new GradientDrawable();
        select.setColor(normalColor);
        select.setCornerRadius(DataFormatUtil.dp2px(getContext(), 4));
        select.setSize(DataFormatUtil.dp2px(getContext(), 4), DataFormatUtil.dp2px(getContext(), 4));
        return select;
    }
}
