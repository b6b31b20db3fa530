/*
 * Displays teacher intro videos as cover thumbnails in teacher_video_item rows. An editable flag,
 * fixed at construction, shows a delete button on every row. In read-only mode, each row's root is
 * also narrowed to a third of the usable screen width. The cover comes from the image URL, or from
 * the video URL when no image URL is set.
 */
package com.quaranex.android.jiajiao.user.mine.ui.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherIntroduceEntity;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.quaranex.android.jiajiao.user.publics.util.ViewUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import top.limuyang2.shadowlayoutlib.ShadowConstraintLayout;

public class TeacherVideoAdapter extends BaseQuickAdapter<TeacherIntroduceEntity.DataBean.VideoBean, BaseViewHolder> {

    /**
     * Decides both the delete button's visibility and whether the width override runs. It cannot
     * change after construction.
     */
    private boolean editable;
    public TeacherVideoAdapter(List<TeacherIntroduceEntity.DataBean.VideoBean> data, boolean editable) {
        super(R.layout.teacher_video_item, data);
        this.editable = editable;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TeacherIntroduceEntity.DataBean.VideoBean item) {
        SimpleDraweeView mIvCover = (SimpleDraweeView) helper.getView(R.id.mIvCover);
        helper.setVisible(R.id.mBtDelete, editable);
        // Falls back to the item's own URL when it has no cover image URL.
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            ImageLoaderUtils.loadRoundedImage(mIvCover, item.getImgUrl(),  DataFormatUtil.dp2px(getContext(), 8.0f));
        } else {
            ImageLoaderUtils.loadRoundedImage(mIvCover, item.getUrl(),  DataFormatUtil.dp2px(getContext(), 8.0f));
        }
        if (!editable) {
            // Read-only mode fits three items in a row
            ShadowConstraintLayout mSclRoot = (ShadowConstraintLayout) helper.getView(R.id.mSclRoot);
            ViewGroup.LayoutParams layoutParams = mSclRoot.getLayoutParams();
            // Example: on a 1080 px screen with 84dp as 252 px, the width is (1080 - 252) / 3 =
            // 276 px. Editable rows keep the width set in the layout.
            layoutParams.width = (ViewUtils.getScreenWidth() - DataFormatUtil.dp2px(getContext(),84.0F))/3;
            mSclRoot.setLayoutParams(layoutParams);
        }
    }
}
