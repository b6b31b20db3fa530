/*
 * Shows a plain list of subject strings, one per teacher_subject_item row, in the mTvName view.
 */
package com.quaranex.android.jiajiao.user.mine.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TeacherSubjectAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public TeacherSubjectAdapter(List<String> data) {
        super(R.layout.teacher_subject_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        TextView mTvName = (TextView) helper.getView(R.id.mTvName);
        // A null or empty entry yields a blank row rather than leaving the text of a recycled one.
        if (!TextUtils.isEmpty(item)) {
            mTvName.setText(item);
        } else {
            mTvName.setText("");
        }
    }
}
