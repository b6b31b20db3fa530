/*
 * Renders teacher verification images as list rows. Each row holds a rounded photo, its title, an
 * optional skill label and, in editable mode, a review status text. The editable flag is fixed at
 * construction and decides for every row whether the status view shows. Each bind also recomputes
 * the photo height from the screen width.
 */
package com.quaranex.android.jiajiao.user.mine.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherVerifiedImageEntity;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.quaranex.android.jiajiao.user.publics.util.ViewUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TeacherVerifiedImgAdapter extends BaseQuickAdapter<TeacherVerifiedImageEntity, BaseViewHolder> {
    /**
     * Set once in the constructor. True shows the review status text on every row; false hides it.
     */
    boolean editable;
    public TeacherVerifiedImgAdapter(List<TeacherVerifiedImageEntity> data, boolean editable) {
        super(R.layout.teacher_verified_image_item, data);
        this.editable = editable;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TeacherVerifiedImageEntity item) {
        SimpleDraweeView mIvProve = (SimpleDraweeView) helper.getView(R.id.mIvProve);
        TextView mTvPhotoCount = (TextView) helper.getView(R.id.mTvPhotoCount);
        TextView mTvProveTip2 = (TextView) helper.getView(R.id.mTvProveTip2);
        TextView mTvProveLabel = (TextView) helper.getView(R.id.mTvProveLabel);
        TextView mTvUnExamine = (TextView) helper.getView(R.id.mTvUnExamine);
        if (editable) {
            // Status 2 selects teacher_detail_tip_17. Every other value falls back to
            // mine_listen_un_examine.
            if (item.getVerifyStatus() == 2) {
                mTvUnExamine.setText(R.string.teacher_detail_tip_17);
            } else {
                mTvUnExamine.setText(R.string.mine_listen_un_examine);
            }
            mTvUnExamine.setVisibility(View.VISIBLE);
        } else {
            mTvUnExamine.setVisibility(View.GONE);
        }

        // The photo count text always receives the fixed argument 2, whatever the item holds.
        mTvPhotoCount.setText(getContext().getString(R.string.company_photo,2));

        if (!TextUtils.isEmpty(item.getTitle())) {
            mTvProveTip2.setText(item.getTitle());
        } else {
            mTvProveTip2.setText("");
        }

        // When the item has no skill, the label is set to GONE rather than just blanked, so it
        // takes no space in the row.
        if (!TextUtils.isEmpty(item.getSkill())) {
            mTvProveLabel.setText(item.getSkill());
            mTvProveLabel.setVisibility(View.VISIBLE);
        } else {
            mTvProveLabel.setText("");
            mTvProveLabel.setVisibility(View.GONE);
        }

        // The corner radius is 8dp converted to pixels for the current context.
        ImageLoaderUtils.loadRoundedImage(mIvProve,item.getDisplayPhotoName(), DataFormatUtil.dp2px(getContext(), 8.0F));
        // Three images share the row width minus the side margins
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mIvProve.getLayoutParams();
        // Example: with a screen width of 1080 px and 56dp converting to 168 px, the height is
        // (1080 - 168) / 3 = 304 px. Integer division drops any remainder.
        layoutParams.height = (ViewUtils.getScreenWidth() - DataFormatUtil.dp2px(getContext(), 56.0F)) / 3;
        mIvProve.setLayoutParams(layoutParams);
    }

}
