/*
 * Shows teacher album images in teacher_video_item rows: a rounded cover with an 8dp radius, a
 * hidden play icon, and a delete button shown only in delete mode. There is also an optional tag
 * in one of two badge views. Outside delete mode each row's width is set so that three fit across
 * the screen.
 */
package com.quaranex.android.jiajiao.user.mine.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherVerifiedImageEntity;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.DateUtils;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.quaranex.android.jiajiao.user.publics.util.ViewUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import top.limuyang2.shadowlayoutlib.ShadowConstraintLayout;

public class TeacherAlbumAdapter extends BaseQuickAdapter<TeacherVerifiedImageEntity, BaseViewHolder> {
    /**
     * Fixed at construction; it controls both the delete button and whether the width is
     * recalculated.
     */
    private boolean deleteMode;

    public TeacherAlbumAdapter(List<TeacherVerifiedImageEntity> data, boolean deleteMode) {
        super(R.layout.teacher_video_item, data);
        this.deleteMode = deleteMode;
    }


    @Override
    protected void convert(@NonNull BaseViewHolder holder, TeacherVerifiedImageEntity item) {
        TextView mIvVerified1 = holder.getView(R.id.mIvVerified1);
        TextView mIvVerified2 = holder.getView(R.id.mIvVerified2);
        // Both badges are hidden first so a recycled row never shows two.
        mIvVerified1.setVisibility(View.GONE);
        mIvVerified2.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.getShowTag())) {
            // The badge used depends on the day of the month, the same for every row: day 14 uses
            // the first badge and day 15 the second.
            if (DateUtils.getDayOfMonth() % 2 == 0) {
                mIvVerified1.setVisibility(View.VISIBLE);
                mIvVerified1.setText(item.getShowTag());
            } else {
                mIvVerified2.setVisibility(View.VISIBLE);
                mIvVerified2.setText(item.getShowTag());
            }
        }
        SimpleDraweeView mIvCover = holder.getView(R.id.mIvCover);
        holder.setVisible(R.id.mIvPlay, false);
        holder.setVisible(R.id.mBtDelete, deleteMode);
        ImageLoaderUtils.loadRoundedImage(mIvCover, item.getDisplayPhotoName(), DataFormatUtil.dp2px(getContext(), 8f));
        // In delete mode the row keeps the width from its layout file.
        if (!deleteMode) {
            ShadowConstraintLayout mSclRoot = holder.getView(R.id.mSclRoot);
            ViewGroup.LayoutParams layoutParams = mSclRoot.getLayoutParams();
            // Example: a 1080px screen and 84dp at density 3 (252px) give (1080 - 252) / 3 =
            // 276px, using integer division.
            layoutParams.width = (ViewUtils.getScreenWidth() - DataFormatUtil.dp2px(getContext(), 84f)) / 3;
            mSclRoot.setLayoutParams(layoutParams);
        }
    }
}
