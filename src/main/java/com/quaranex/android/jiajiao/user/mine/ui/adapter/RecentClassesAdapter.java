/*
 * Binds recent class sessions into recent_classes_item rows: the teacher name with the class
 * number, the duration with the creation time, and an optional child name. Then come colour-coded
 * lesson and teacher-feedback states and an action button. The button's look depends on two fields
 * together, the parent comment status and the lesson status. Each state is shown with a colour
 * filter on an icon plus a matching text colour.
 */
package com.quaranex.android.jiajiao.user.mine.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class RecentClassesAdapter extends BaseQuickAdapter<BaseUserEntity.RecentClassesEntity, BaseViewHolder> {

    public RecentClassesAdapter(List<BaseUserEntity.RecentClassesEntity> data) {
        super(R.layout.recent_classes_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BaseUserEntity.RecentClassesEntity item) {
        TextView mTvTeacherName = helper.getView(R.id.mTvTeacherName);
        TextView mTvDuration = helper.getView(R.id.mTvDuration);
        TextView mTvChildName = helper.getView(R.id.mTvChildName);

        ImageView mIvStatus = helper.getView(R.id.mIvStatus);
        ImageView mIvTeacherFeedbackStatus = helper.getView(R.id.mIvTeacherFeedbackStatus);

        TextView mTvStatus = helper.getView(R.id.mTvStatus);
        TextView mTvTeacherFeedbackStatus = helper.getView(R.id.mTvTeacherFeedbackStatus);

        TextView mBtGo = helper.getView(R.id.mBtGo);

        // 填充数据
        if (TextUtils.isEmpty(item.getTeacherName())) {
            // Empty or null values are replaced with "" on the entity itself, so the format calls
            // below never print "null". This changes the shared data item, not just the view.
            item.setTeacherName("");
        }
        if (TextUtils.isEmpty(item.getCreatedAt())) {
            item.setCreatedAt("");
        }
        // Teacher name and class number are formatted into one line by a string resource.
        mTvTeacherName.setText(getContext().getString(R.string.recent_classes_tip_3, item.getTeacherName(), item.getClassNumber()));
        mTvDuration.setText(getContext().getString(R.string.recent_classes_tip_1, item.getDuration(), item.getCreatedAt()));

        if (!TextUtils.isEmpty(item.getChildName())) {
            mTvChildName.setText(item.getChildName());
            mTvChildName.setVisibility(View.VISIBLE);
        } else {
            mTvChildName.setText("");
            // Hidden with GONE when there is no child name, so the row closes up.
            mTvChildName.setVisibility(View.GONE);
        }

        // 根据状态设置
        switch (item.getStatus()) {
            // Status 0 is grey from colour resources, 1 is green and 2 is orange from hex
            // literals. Other values match no case and keep the recycled row's look.
            case 0:
                mTvStatus.setText(R.string.recent_classes_status_0);
                mIvStatus.setColorFilter(getContext().getColor(R.color.text_gray_light));
                mTvStatus.setTextColor(getContext().getColor(R.color.text_gray_light));
                break;
            case 1:
                mTvStatus.setText(R.string.recent_classes_status_1);
                mIvStatus.setColorFilter(Color.parseColor("#38BC9D"));
                mTvStatus.setTextColor(Color.parseColor("#38BC9D"));
                break;
            case 2:
                mTvStatus.setText(R.string.recent_classes_status_2);
                mIvStatus.setColorFilter(Color.parseColor("#FF8200"));
                mTvStatus.setTextColor(Color.parseColor("#FF8200"));
                break;
        }

        switch (item.getTeacherFeedbackStatus()) {
            // Default comes first but still matches only values other than 1, so every status
            // except 1 is drawn grey.
            default:
                mIvTeacherFeedbackStatus.setColorFilter(getContext().getColor(R.color.text_gray_light));
                mTvTeacherFeedbackStatus.setTextColor(getContext().getColor(R.color.text_gray_light));
                break;
            case 1:
                // Feedback status 1 uses the same orange as lesson status 2.
                mIvTeacherFeedbackStatus.setColorFilter(Color.parseColor("#FF8200"));
                mTvTeacherFeedbackStatus.setTextColor(Color.parseColor("#FF8200"));
                break;
        }

        // The button is active only when the parent hasn't commented (0) and the lesson status is
        // above 0. Example: status 2 with comment status 0 is active; status 0 is grey whatever
        // the comment status.
        if (item.getParentCommentStatus() == 0 && item.getStatus() > 0) {
            mBtGo.setText(R.string.recent_classes_bt_1);
            mBtGo.setTextColor(getContext().getColor(R.color.text_white));
            mBtGo.setBackgroundResource(R.drawable.bt_main_submit);
        } else {
            mBtGo.setText(R.string.recent_classes_bt_2);
            mBtGo.setTextColor(getContext().getColor(R.color.text_gray_light));
            mBtGo.setBackgroundResource(R.drawable.bt_grey_frame_r_17);
        }
    }
}
