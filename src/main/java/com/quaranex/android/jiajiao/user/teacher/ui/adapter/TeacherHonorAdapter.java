/*
 * Binds teacher honor entries to rows, each showing a title and a verification badge.
 */
package com.quaranex.android.jiajiao.user.teacher.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherVerifiedImageEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TeacherHonorAdapter extends BaseQuickAdapter<TeacherVerifiedImageEntity, BaseViewHolder> {

    public TeacherHonorAdapter(List<TeacherVerifiedImageEntity> data) {
        super(R.layout.teacher_honor_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TeacherVerifiedImageEntity item) {
        TextView mTvName = helper.getView(R.id.mTvName);
        // A missing title is set to empty explicitly so a recycled row does not keep the previous
        // entry's text.
        if (!TextUtils.isEmpty(item.getTitle())) {
            mTvName.setText(item.getTitle());
        } else {
            mTvName.setText("");
        }

        // The badge shows only for verify status 2; every other status hides it.
        helper.setVisible(R.id.mIvVerifyStatus, item.getVerifyStatus() == 2);
    }
}
