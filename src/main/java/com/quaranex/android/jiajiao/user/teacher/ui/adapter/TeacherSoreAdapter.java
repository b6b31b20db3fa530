/*
 * Binds exam score entries to rows that show a subject name and its numeric score.
 */
package com.quaranex.android.jiajiao.user.teacher.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.ExamScoreEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TeacherSoreAdapter extends BaseQuickAdapter<ExamScoreEntity, BaseViewHolder> {

    public TeacherSoreAdapter(List<ExamScoreEntity> data) {
        super(R.layout.teacher_score_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExamScoreEntity item) {
        TextView mTvName = helper.getView(R.id.mTvName);
        TextView mTvCount = helper.getView(R.id.mTvCount);
        // An empty name is set to "" so a reused row does not show the last entry's name.
        if (!TextUtils.isEmpty(item.getName())) {
            mTvName.setText(item.getName());
        } else {
            mTvName.setText("");
        }
        mTvCount.setText(String.valueOf(item.getScore()));
    }
}
