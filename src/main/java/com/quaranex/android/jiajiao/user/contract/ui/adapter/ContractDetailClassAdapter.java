/*
 * Binds each class of a contract to a row showing the class number, creation date, price with
 * duration, markers for teacher feedback, parent comment and recordings, and up to three action
 * buttons. Which buttons appear depends on the class status and the stored user type. All three
 * buttons are reset to GONE before the status switch shows the ones that apply, so reused rows
 * never carry stale buttons.
 */
package com.quaranex.android.jiajiao.user.contract.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.contract.entity.ContractEntity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.util.SpannableUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ContractDetailClassAdapter extends BaseQuickAdapter<ContractEntity.ClassEntity,
        BaseViewHolder> {
    public ContractDetailClassAdapter(List<ContractEntity.ClassEntity> data) {
        super(R.layout.contract_detail_class_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ContractEntity.ClassEntity item) {
        TextView mTvCount = helper.getView(R.id.mTvCount);
        TextView mTvDate = helper.getView(R.id.mTvDate);
        TextView mTvPrice = helper.getView(R.id.mTvPrice);
        TextView mTvTeacherFeedback = helper.getView(R.id.mTvTeacherFeedback);
        TextView mTvParentComment = helper.getView(R.id.mTvParentComment);
        TextView mTvRecording = helper.getView(R.id.mTvRecording);
        TextView mBtDelete = helper.getView(R.id.mBtDelete);
        TextView mBtStatus = helper.getView(R.id.mBtStatus);
        TextView mBtFeedback = helper.getView(R.id.mBtFeedback);
        TextView mTvParentComment1 = helper.getView(R.id.mTvParentComment1);


        mTvCount.setText(getContext().getString(R.string.contract_detail_class_1, item.getClassNumber()));

        if (!TextUtils.isEmpty(item.getCreatedAt())) {
            mTvDate.setText(getContext().getString(R.string.contract_detail_class_2, item.getCreatedAt()));
        } else {
            mTvDate.setText("");
        }

        String priceStr = item.getPriceStr();
        String tip = getContext().getString(R.string.set_charge_tip_5, priceStr, item.getDuration());
        // The formatted tip contains priceStr, and SpannableUtil.absoluteSizeFirstMatch applies
        // absolute size 14 to the first place that string occurs.
        mTvPrice.setText(SpannableUtil.absoluteSizeFirstMatch(14, tip, priceStr));
        //老师反馈
        if (!TextUtils.isEmpty(item.getTeacherFeedback())) {
            mTvTeacherFeedback.setVisibility(View.VISIBLE);
        } else {
            mTvTeacherFeedback.setVisibility(View.GONE);
        }
        //家长评论
        if (!TextUtils.isEmpty(item.getParentComment())) {
            mTvParentComment.setVisibility(View.VISIBLE);
            mTvParentComment1.setVisibility(View.VISIBLE);
            // The parent comment is shown through a second view formatted around the comment text.
            // Both views hide together when the comment is empty.
            mTvParentComment1.setText(getContext().getString(R.string.contract_detail_class_6, item.getParentComment()));
        } else {
            mTvParentComment.setVisibility(View.GONE);
            mTvParentComment1.setVisibility(View.GONE);
        }

        //录像
        if (item.getRecordingCount() > 0) {
            mTvRecording.setVisibility(View.VISIBLE);
        } else {
            mTvRecording.setVisibility(View.GONE);
        }
        //操作
        mBtDelete.setVisibility(View.GONE);
        mBtStatus.setVisibility(View.GONE);
        mBtFeedback.setVisibility(View.GONE);
        // Status 0 shows an enabled status button to everyone, plus the delete button for user
        // type 1. Status 1 shows an enabled status button to user type 1; other users see the
        // feedback button only while no parent comment exists. Status 2 follows the same split,
        // but the status button is disabled. Any other status leaves all three buttons hidden.
        switch (item.getStatus()) {
            case 0:
                if (DataPreferences.getInstance().getUserType() == 1) {
                    mBtDelete.setVisibility(View.VISIBLE);
                }
                mBtStatus.setVisibility(View.VISIBLE);
                mBtStatus.setText(R.string.contract_detail_class_status_0);
                mBtStatus.setEnabled(true);
                break;
            case 1:
                if (DataPreferences.getInstance().getUserType() == 1) {
                    mBtStatus.setVisibility(View.VISIBLE);
                } else {
                    // Once a parent comment exists, the feedback button stays hidden, so this row
                    // offers commenting only once.
                    if (TextUtils.isEmpty(item.getParentComment())) {
                        mBtFeedback.setVisibility(View.VISIBLE);
                    }
                }
                mBtStatus.setText(R.string.contract_detail_class_status_1);
                mBtStatus.setEnabled(true);
                break;
            case 2:
                if (DataPreferences.getInstance().getUserType() == 1) {
                    mBtStatus.setVisibility(View.VISIBLE);
                } else {
                    if (TextUtils.isEmpty(item.getParentComment())) {
                        mBtFeedback.setVisibility(View.VISIBLE);
                    }
                }
                mBtStatus.setText(R.string.contract_detail_class_status_2);
                // For status 2 the status button is visible to user type 1 but cannot be tapped.
                mBtStatus.setEnabled(false);
                break;
        }
    }
}
