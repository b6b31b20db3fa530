/*
 * Lists plain strings as single-choice dialog rows. When showChoice is set, each row shows an
 * icon-font checkbox, checked only for the string equal to selectedItem, with left-aligned text.
 * Otherwise the box is hidden and the text is centered. Both values are fixed when the adapter is
 * built.
 */
package com.quaranex.android.jiajiao.user.publics.ui.adapter;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseCommonAdapter;
import com.quaranex.android.jiajiao.user.publics.ui.view.ViewHolder;

public class SingleDialogAdapter extends BaseCommonAdapter<String> {

    //图标字体
    private Typeface iconTypeface;
    // 是否显示选择框
    private boolean showChoice;
    /**
     * Compared with item.equals, so every row whose string equals it shows as checked, and a null
     * value checks none.
     */
    private String selectedItem;

    @Override
    public int getLayoutId() {
        return R.layout.single_choice_dialog_item;
    }

    @Override
    public void convert(ViewHolder holder, String item, int position) {

        TextView mTvChoiceItems = (TextView) holder.getView(R.id.tv_choice_items);
        View mViewV_line = holder.getView(R.id.v_line);
        // The divider is hidden on the first row only, so lines appear between rows but not above
        // the list.
        if (position == 0) {
            mViewV_line.setVisibility(View.GONE);
        } else {
            mViewV_line.setVisibility(View.VISIBLE);
        }
        mTvChoiceItems.setText(item);
        TextView mCbSingleChoice = (TextView) holder.getView(R.id.cb_single_choice);
        // Set on every bind so the checkbox strings render as glyphs of the icon font.
        mCbSingleChoice.setTypeface(iconTypeface);
        if (showChoice) {
            mCbSingleChoice.setVisibility(View.VISIBLE);
            if (item.equals(selectedItem)) {
                mCbSingleChoice.setText(R.string.icons_font_checkbox_pressed);
                mCbSingleChoice.setTextColor(App.getInstance().getColor(R.color.main_color));
            } else {
                mCbSingleChoice.setText(R.string.icons_font_checkbox_normal);
                mCbSingleChoice.setTextColor(App.getInstance().getColor(R.color.checkbox_color_normal));
            }
            mTvChoiceItems.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            mCbSingleChoice.setVisibility(View.GONE);
            mTvChoiceItems.setGravity(Gravity.CENTER);
        }
    }

    protected SingleDialogAdapter(boolean showChoice, String selectedItem) {
        super(null, null);
        this.showChoice = showChoice;
        this.selectedItem = selectedItem;
        // Loaded from the application's assets rather than a passed context, using the font path
        // held in a string resource.
        iconTypeface = Typeface.createFromAsset(App.getInstance().getAssets(), App.getInstance().getString(R.string.icon_font_path));
    }
}
