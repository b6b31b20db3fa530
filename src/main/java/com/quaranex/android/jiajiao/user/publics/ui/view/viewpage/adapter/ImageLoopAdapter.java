/*
 * Feeds banner entries into the looping pager. setBanners copies them into the adapter's own list
 * and refreshes the pager, getRealCount reports the list size, and createItemView inflates one
 * page per banner with its title, rounded image and a click handler. A click opens the banner's
 * link through AppUtil, or goes to the item listener when the link is empty.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view.viewpage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.home.entity.HomeEntity;
import com.quaranex.android.jiajiao.user.publics.ui.view.viewpage.RollPagerView;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * ImageLoopAdapter
 * 图片轮播适配器
 *
 */

public class ImageLoopAdapter extends LoopPagerAdapter {

    private List<HomeEntity.DataBean.BannerBean> banners;
    /**
     * Corner radius applied to every image in createItemView; at 0 the corners stay square.
     */
    private int cornerRadius = 0;
    private Context context;

    /**
     * Replaces the contents rather than keeping the caller's list, so later changes to that list
     * are not seen here, and a null argument makes addAll throw. The refresh clears the cached
     * pages so each one is recreated from the new data.
     */
    public void setBanners(List<HomeEntity.DataBean.BannerBean> banners) {
        this.banners.clear();
        this.banners.addAll(banners);
        this.notifyDataSetChanged();
    }

    public ImageLoopAdapter(Context context, RollPagerView viewPager) {
        super(viewPager);
        this.context = context;
        banners = new ArrayList<>();
    }

    @Override
    public int getRealCount() {
        return banners.size();
    }

    @Override
    public View createItemView(ViewGroup container, final int position) {
        // position is already a real index, reduced modulo getRealCount by
        // LoopPagerAdapter.instantiateItem, so banners.get cannot run past the list.
        View view = View.inflate(context, R.layout.item_loop_adv, null);
        HomeEntity.DataBean.BannerBean advertisement = banners.get(position);
        SimpleDraweeView advImageView = view.findViewById(R.id.iv_adv);
        TextView tvTag = view.findViewById(R.id.tv_tag);

        // A null or empty title hides the tag, so no blank label is shown over the image.
        if (!TextUtils.isEmpty(advertisement.getTitle())) {
            tvTag.setText(advertisement.getTitle());
            tvTag.setVisibility(View.VISIBLE);
        } else {
            tvTag.setVisibility(View.GONE);
        }

        final RoundingParams roundingParams = RoundingParams.fromCornersRadius(cornerRadius);
        advImageView.getHierarchy().setRoundingParams(roundingParams);

        ImageLoaderUtils.loadFrescoImage(advImageView, advertisement.getImgUrl());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is read again at click time, not captured when the page was built.
                if (!TextUtils.isEmpty(banners.get(position).getUrl())) {
                    AppUtil.getInstance().handleUrlWithTitle(banners.get(position).getUrl(),banners.get(position).getTitle());
                } else {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            }
        });

        return view;
    }


    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    private OnItemClickListener itemClickListener;
}
