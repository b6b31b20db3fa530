/*
 * Lists BlackReasonEntity reasons as multi-select rows, each with an icon-font checkbox glyph. The
 * selection lives in selectedReasons, a list the adapter owns. toggleSelection adds or removes an
 * entity and redraws all rows. convert marks a row checked when that list contains its entity, so
 * selection depends on the entity's equals. getSelectedReasons returns that same list, not a copy.
 */
package com.quaranex.android.jiajiao.user.publics.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseCommonAdapter;
import com.quaranex.android.jiajiao.user.publics.entity.BlackReasonEntity;
import com.quaranex.android.jiajiao.user.publics.ui.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ExpertBlackReasonAdapter extends BaseCommonAdapter<BlackReasonEntity> {

    //图标字体
    private Typeface iconTypeface;
    /**
     * Starts empty, so no row is checked until toggleSelection is called.
     */
    private List<BlackReasonEntity> selectedReasons = new ArrayList<>();

    public ExpertBlackReasonAdapter(Activity mContext, List<BlackReasonEntity> mDatas) {
        super(mContext, mDatas);
        // Loaded once per adapter from the asset path held in a string resource. It is then set on
        // each checkbox TextView so the checkbox strings render as glyphs.
        iconTypeface = Typeface.createFromAsset(mContext.getAssets(),
                App.getInstance().getString(R.string.icon_font_path));
    }

    @Override
    public int getLayoutId() {
        return R.layout.teacher_black_reason_item;
    }

    @Override
    public void convert(ViewHolder holder, BlackReasonEntity item, int position) {
        TextView mTvReason = (TextView) holder.getView(R.id.mTvReason);
        TextView mIvSelect = (TextView) holder.getView(R.id.mIvSelect);
        mIvSelect.setTypeface(iconTypeface);

        // Falls back to a default string when the reason text is null or empty.
        if (!TextUtils.isEmpty(item.getReasonStr())) {
            mTvReason.setText(item.getReasonStr());
        } else {
            mTvReason.setText(R.string.tx_default);
        }

        if (selectedReasons != null && selectedReasons.contains(item)) {
            mIvSelect.setVisibility(View.VISIBLE);
            mIvSelect.setText(R.string.icons_font_checkbox_pressed);
            mIvSelect.setTextColor(App.getInstance().getColor(R.color.main_color));
        } else {
            mIvSelect.setText(R.string.icons_font_checkbox_normal);
            mIvSelect.setTextColor(App.getInstance().getColor(R.color.checkbox_color_normal));
        }
    }

    public List<BlackReasonEntity> getSelectedReasons() {
        return selectedReasons;
    }

    /**
     * Tapping the same entity twice returns it to unchecked. notifyDataSetChanged re-runs convert
     * for every row, not just the one that changed.
     */
    public void toggleSelection(BlackReasonEntity item) {
        if (selectedReasons.contains(item)) {
            selectedReasons.remove(item);
        } else {
            selectedReasons.add(item);
        }
        notifyDataSetChanged();
    }
}
