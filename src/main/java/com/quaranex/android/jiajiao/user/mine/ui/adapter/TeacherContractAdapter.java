/*
 * Binds contract entries into teacher_contract_item rows: the parent name, or "" when it is empty,
 * and the class count formatted through a string resource.
 */
package com.quaranex.android.jiajiao.user.mine.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.entity.TeacherUserEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TeacherContractAdapter extends BaseQuickAdapter<TeacherUserEntity.DataBean.ContractEntity, BaseViewHolder> {

    public TeacherContractAdapter(List<TeacherUserEntity.DataBean.ContractEntity> data) {
        super(R.layout.teacher_contract_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TeacherUserEntity.DataBean.ContractEntity item) {
        TextView mTvName = helper.getView(R.id.mTvName);
        TextView mTvCount = helper.getView(R.id.mTvCount);
        if (!TextUtils.isEmpty(item.getParentName())) {
            mTvName.setText(item.getParentName());
        } else {
            // Clearing the name keeps a recycled row from showing another parent's name.
            mTvName.setText("");
        }
        // The class count goes into the string resource as a format argument, with no check for an
        // empty value.
        mTvCount.setText(getContext().getString(R.string.teacher_personal_center_tip_10, item.getClassnum()));
    }

}
