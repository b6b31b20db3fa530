/*
 * Binds each class recording to a row showing its name, insertion time and formatted duration,
 * using BaseQuickAdapter's convert hook for each position.
 */
package com.quaranex.android.jiajiao.user.contract.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.contract.entity.ClassDetailEntity;
import com.quaranex.android.jiajiao.user.publics.util.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 上课录像
 */
public class ClassRecordAdapter extends BaseQuickAdapter<ClassDetailEntity.DataBean.RecordBean, BaseViewHolder> {
    public ClassRecordAdapter(List<ClassDetailEntity.DataBean.RecordBean> data) {
        super(R.layout.class_record_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ClassDetailEntity.DataBean.RecordBean item) {
        TextView name = helper.getView(R.id.name);
        TextView date = helper.getView(R.id.date);
        TextView duration = helper.getView(R.id.duration);
        // A null or empty field is set to an empty string rather than skipped, so a reused row
        // never keeps the previous item's text.
        if (!TextUtils.isEmpty(item.getRecordingName())) {
            name.setText(item.getRecordingName());
        } else {
            name.setText("");
        }
        if (!TextUtils.isEmpty(item.getInsertedAt())) {
            date.setText(item.getInsertedAt());
        } else {
            date.setText("");
        }
        // The raw duration is formatted by DateUtils.formatDuration; it is not checked for zero
        // here.
        duration.setText(DateUtils.formatDuration(item.getDuration()));
    }
}
