/*
 * Renders RegionEntity names as filter rows and highlights the one row whose code equals
 * selectedCode. setSelectedCode stores the code and redraws the whole list. convert gives the
 * matching row a white background and, when showSelectIcon is set, a visible select icon.
 */
package com.quaranex.android.jiajiao.user.publics.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.entity.RegionEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import top.limuyang2.shadowlayoutlib.ShadowLinearLayout;

public class RegionAdapter extends BaseQuickAdapter<RegionEntity, BaseViewHolder> {
    /**
     * Null until setSelectedCode is called, so no row is highlighted at first.
     */
    private String selectedCode;
    private boolean showSelectIcon;

    public RegionAdapter(List<RegionEntity> data,boolean showSelectIcon) {
        super(R.layout.teacher_filter_1_item, data);
        this.showSelectIcon = showSelectIcon;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RegionEntity item) {
        ShadowLinearLayout mLlFilterNone = helper.getView(R.id.mLlFilterNone);
        TextView mTvName = helper.getView(R.id.mTvName);
        ImageView mIvSelect = helper.getView(R.id.mIvSelect);
        mTvName.setText(item.getName());
        // Hidden first on every bind, so a recycled row drops an icon left from an earlier
        // selection.
        mIvSelect.setVisibility(View.GONE);
        // A null or empty selectedCode matches nothing. For example, selectedCode "110" highlights
        // only the item whose getCode is "110"; every other row gets a transparent background.
        if (!TextUtils.isEmpty(selectedCode) && selectedCode.equals(item.getCode())) {
            mLlFilterNone.setBackgroundColor(Color.WHITE);
            if(showSelectIcon){
                mIvSelect.setVisibility(View.VISIBLE);
            }
        } else {
            mLlFilterNone.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
        notifyDataSetChanged();
    }


}
