/*
 * Binds each subject entry to a row holding its name and an icon loaded through ImageLoaderUtils.
 * BaseQuickAdapter inflates the row and calls convert for each bound item.
 */
package com.quaranex.android.jiajiao.user.home.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.home.entity.HomeEntity;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SubjectImageAdapter extends BaseQuickAdapter<HomeEntity.DataBean.SubjectImagesBean,
        BaseViewHolder> {
    public SubjectImageAdapter(List<HomeEntity.DataBean.SubjectImagesBean> data) {
        super(R.layout.subject_image_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeEntity.DataBean.SubjectImagesBean item) {

        TextView mTvName = (TextView) helper.getView(R.id.mTvName);
        SimpleDraweeView mIvIcon = (SimpleDraweeView) helper.getView(R.id.mIvIcon);

        if (!TextUtils.isEmpty(item.getName())) {
            mTvName.setText(item.getName());
        } else {
            // The empty name is set explicitly so a recycled row does not keep the previous
            // subject's label.
            mTvName.setText("");
        }
        // The icon URL is passed on without an emptiness check, unlike the name.
        ImageLoaderUtils.loadFrescoImage(mIvIcon, item.getUrl());

    }

}
