/*
 * Binds each tutoring-experience record to a teacher_experience_item row, showing its experience
 * text and an hours line built from a format string resource. BaseQuickAdapter calls convert once
 * for each bound position in the list passed to the constructor.
 */
package com.quaranex.android.jiajiao.user.mine.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherTutoringExperience;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TeacherExperienceAdapter extends BaseQuickAdapter<TeacherTutoringExperience,BaseViewHolder> {
    public TeacherExperienceAdapter(List<TeacherTutoringExperience> data) {
        super(R.layout.teacher_experience_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TeacherTutoringExperience item) {
        LogUtils.logError("TeacherExperienceAdapter","convert");
        TextView mTvName = (TextView) helper.getView(R.id.mTvName);
        TextView mTvMinute = (TextView) helper.getView(R.id.mTvMinute);
        if (!TextUtils.isEmpty(item.getExperience())) {
            mTvName.setText(item.getExperience());
        } else {
            mTvName.setText("");
        }
        // The hours value is passed as the format argument of set_experience_tip_2.
        mTvMinute.setText(getContext().getString(R.string.set_experience_tip_2,item.getHours()));
    }
}
