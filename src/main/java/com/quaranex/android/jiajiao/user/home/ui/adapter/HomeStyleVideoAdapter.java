/*
 * Binds each teaching-style entry to a card showing a cover image, the teacher's name and the
 * teacher's portrait. On every bind it also sizes the card's root so that three cards fit across a
 * row. Cover and portrait loading go through ImageLoaderUtils.
 */
package com.quaranex.android.jiajiao.user.home.ui.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class HomeStyleVideoAdapter extends BaseQuickAdapter<HomeEntity.DataBean.TeachingStyleBean,
        BaseViewHolder> {
    public HomeStyleVideoAdapter(List<HomeEntity.DataBean.TeachingStyleBean> data) {
        super(R.layout.home_style_video_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeEntity.DataBean.TeachingStyleBean item) {

        ShadowConstraintLayout mSclRoot = (ShadowConstraintLayout) helper.getView(R.id.mSclRoot);
        SimpleDraweeView mIvCover = (SimpleDraweeView) helper.getView(R.id.mIvCover);
        TextView mTvTitle = (TextView) helper.getView(R.id.id);
        SimpleDraweeView mIvTeacherPortrait = (SimpleDraweeView) helper.getView(R.id.mIvPortraitTeacher);

        // The cover uses getImgUrl and falls back to getUrl when that is empty.
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            ImageLoaderUtils.loadFrescoImage(mIvCover, item.getImgUrl());
        } else {
            ImageLoaderUtils.loadFrescoImage(mIvCover, item.getUrl());
        }

        if (!TextUtils.isEmpty(item.getTeacherName())) {
            mTvTitle.setText(item.getTeacherName());
        } else {
            mTvTitle.setText("");
        }

        ImageLoaderUtils.loadFrescoImage(mIvTeacherPortrait, item.getAvatar());
        // Three cards per row; the height follows a fixed aspect ratio
        ViewGroup.LayoutParams layoutParams = (RecyclerView.LayoutParams) mSclRoot.getLayoutParams();
        // Width is the screen width less a 28dp total margin, split three ways. With a 1080px
        // screen and 84px for 28dp, that gives (1080 - 84) / 3 = 332px, and integer division drops
        // any remainder.
        layoutParams.width = (ScreenUtil.getScreenWidth(getContext()) - DataFormatUtil.dp2px(getContext(), 28)) / 3;
        // Dividing by 0.75 makes the card taller than it is wide: 332 / 0.75 = 442.67, which the
        // int cast truncates to 442px.
        layoutParams.height = (int) (layoutParams.width / 0.75f);
        mSclRoot.setLayoutParams(layoutParams);
    }
}
