/*
 * Lists exam scores in teacher_edit_score_item rows, each with a name and the score placed into
 * the company_score format string.
 */
package com.quaranex.android.jiajiao.user.mine.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.ExamScoreEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TeacherScoreAdapter extends BaseQuickAdapter<ExamScoreEntity, BaseViewHolder> {

    public TeacherScoreAdapter(List<ExamScoreEntity> data) {
        super(R.layout.teacher_edit_score_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExamScoreEntity item) {
        TextView mTvName = (TextView) helper.getView(R.id.mTvName);
        TextView mTvCount = (TextView) helper.getView(R.id.mTvCount);
        // Null or empty names are bound as an empty string, so a reused row never keeps an old
        // name.
        if (!TextUtils.isEmpty(item.getName())) {
            mTvName.setText(item.getName());
        } else {
            mTvName.setText("");
        }


        // The score goes in as the format argument unchanged; this code does no rounding.
        mTvCount.setText(getContext().getString(R.string.company_score,item.getScore()));
    }

}
