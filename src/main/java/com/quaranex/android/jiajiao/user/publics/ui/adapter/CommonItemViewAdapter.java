/*
 * Binds each CommonItemViewEntity in a list to one CommonItemView row, inflated from the item
 * layout passed to the BaseQuickAdapter superclass. convert reads the entity's optional parts one
 * by one and, for each, either writes the value into the view or hides or clears that part.
 */
package com.quaranex.android.jiajiao.user.publics.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.entity.CommonItemViewEntity;
import com.quaranex.android.jiajiao.user.publics.ui.view.CommonItemView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CommonItemViewAdapter extends BaseQuickAdapter<CommonItemViewEntity, BaseViewHolder> {
    public CommonItemViewAdapter(List<CommonItemViewEntity> data) {
        super(R.layout.item_common_item_view, data);
    }

    /**
     * Every optional part is handled in both branches, so each call writes to that part whether or
     * not the entity has a value.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommonItemViewEntity item) {
        CommonItemView mCommonItemView = helper.getView(R.id.mCommonItemView);
        // -1 marks "no icon", and in that case the left icon is hidden rather than left as it was.
        if (item.getIconLeftRes() != -1) {
            mCommonItemView.setIcon(item.getIconLeftRes());
        } else {
            mCommonItemView.setLeftIconVisibility(View.GONE);
        }
        // The right slot has three outcomes, checked in order: an explicit icon resource wins;
        // otherwise a right arrow if isShowRightArrow is true; otherwise the icon is hidden. For
        // example, iconRightRes -1 with showRightArrow true shows the arrow.
        if (item.getIconRightRes() != -1) {
            mCommonItemView.setRightIcon(item.getIconRightRes());
        } else {
            if (item.isShowRightArrow()) {
                mCommonItemView.setRightArrow();
            } else {
                mCommonItemView.setRightIconVisibility(View.GONE);
            }
        }
        // Null or empty left text is written as "", so the row shows no left text.
        if (!TextUtils.isEmpty(item.getLeftTx())) {
            mCommonItemView.setLeftText(item.getLeftTx());
        } else {
            mCommonItemView.setLeftText("");
        }
        if (!TextUtils.isEmpty(item.getBottomTx())) {
            mCommonItemView.setBottomText(item.getBottomTx());
        } else {
            mCommonItemView.hideBottomText();
        }
        if (!TextUtils.isEmpty(item.getRightTx())) {
            mCommonItemView.setRightText(item.getRightTx());
        } else {
            mCommonItemView.clearRightText();
        }
    }
}
