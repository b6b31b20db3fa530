/*
 * Shows one timetable cell per entry and picks its icon from the entry's status.
 */
package com.quaranex.android.jiajiao.user.mine.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.TimetableListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TimetableAdapter extends BaseQuickAdapter<TimetableListEntity.DataBean, BaseViewHolder> {

    public TimetableAdapter(List<TimetableListEntity.DataBean> data) {
        super(R.layout.item_timetable, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TimetableListEntity.DataBean item) {
        ImageView mIvTimetable = (ImageView) helper.getView(R.id.mIvTimetable);
        // Statuses -1, 0 and 1 map to ic_timetable_1, _2 and _3. Any other value sets no image, so
        // the view keeps what the layout or an earlier bind gave it.
        switch (item.getStatus()){
            case -1:
                mIvTimetable.setImageResource(R.mipmap.ic_timetable_1);
                break;
            case 0:
                mIvTimetable.setImageResource(R.mipmap.ic_timetable_2);
                break;
            case 1:
                mIvTimetable.setImageResource(R.mipmap.ic_timetable_3);
                break;
        }
    }
}
