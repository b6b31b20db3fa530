/*
 * Binds each teaching-award entry to a card that shows only a cover image. On every bind it
 * resizes the card root to a third of the usable screen width.
 */
package com.quaranex.android.jiajiao.user.home.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.home.entity.HomeEntity;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.List;

import top.limuyang2.shadowlayoutlib.ShadowConstraintLayout;

public class TeachingAwardsAdapter extends BaseQuickAdapter<HomeEntity.DataBean.TeachingAwardsBean,
        BaseViewHolder> {
    public TeachingAwardsAdapter(List<HomeEntity.DataBean.TeachingAwardsBean> data) {
        super(R.layout.teaching_awards_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeEntity.DataBean.TeachingAwardsBean item) {

        ShadowConstraintLayout mSclRoot = (ShadowConstraintLayout) helper.getView(R.id.mSclRoot);
        SimpleDraweeView mIvCover = (SimpleDraweeView) helper.getView(R.id.mIvCover);

        ImageLoaderUtils.loadFrescoImage(mIvCover, item.getImageUrl());

        // Three cards per row; the height follows a fixed aspect ratio
        ViewGroup.LayoutParams layoutParams = (RecyclerView.LayoutParams) mSclRoot.getLayoutParams();
        // This is the same width rule as the style-video cards: with a 1080px screen and 84px for
        // 28dp, (1080 - 84) / 3 = 332px.
        layoutParams.width = (ScreenUtil.getScreenWidth(getContext()) - DataFormatUtil.dp2px(getContext(), 28)) / 3;
        // Dividing by 0.6 gives a taller card than the 0.75 ratio used for style videos: 332 / 0.6
        // = 553.33, truncated to 553px.
        layoutParams.height = (int) (layoutParams.width / 0.6f);
        // Calling setLayoutParams makes the changed width and height trigger a new layout pass.
        mSclRoot.setLayoutParams(layoutParams);

    }
}
