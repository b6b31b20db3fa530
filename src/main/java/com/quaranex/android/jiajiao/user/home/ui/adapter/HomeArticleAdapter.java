/*
 * Fills an article card for each article entry: an optional thumbnail, a circular author avatar, a
 * title, an HTML summary, the author, a date, and formatted view and like counts.
 * BaseQuickAdapter's convert runs each time a recycled row is bound, so each branch sets a value
 * for both the present and the absent case.
 */
package com.quaranex.android.jiajiao.user.home.ui.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.home.entity.HomeEntity;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.quaranex.android.jiajiao.user.publics.util.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HomeArticleAdapter extends BaseQuickAdapter<HomeEntity.DataBean.ArticleListBean, BaseViewHolder> {
    public HomeArticleAdapter(List<HomeEntity.DataBean.ArticleListBean> data) {
        super(R.layout.home_article_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeEntity.DataBean.ArticleListBean item) {

        SimpleDraweeView mIvThumb = helper.getView(R.id.iv_thumb);
        SimpleDraweeView mIvPortrait = helper.getView(R.id.iv_portrait);
        TextView mTvTitle = helper.getView(R.id.tv_title);
        TextView mTvDescription = helper.getView(R.id.tv_description);
        TextView mTvUserName = helper.getView(R.id.tv_user_name);
        TextView mTvViewNum = helper.getView(R.id.tv_view_num);
        TextView mTvGood = helper.getView(R.id.tv_good);
        TextView mTvDate = helper.getView(R.id.tv_date);

        // INVISIBLE, not GONE, keeps the thumbnail's space in the layout, so cards without one
        // keep the same shape. Setting visibility in both branches undoes the state carried over
        // from a recycled row.
        if (!TextUtils.isEmpty(item.getThumb())) {
            ImageLoaderUtils.loadFrescoImage(mIvThumb, item.getThumb());
            mIvThumb.setVisibility(View.VISIBLE);
        } else {
            mIvThumb.setVisibility(View.INVISIBLE);
        }
        ImageLoaderUtils.loadCircleImage(mIvPortrait, item.getAuthorAvatar());

        if (!TextUtils.isEmpty(item.getTitle())) {
            mTvTitle.setText(item.getTitle());
        } else {
            // A missing title, summary or author shows the shared tx_default placeholder, while a
            // missing date below shows nothing.
            mTvTitle.setText(R.string.tx_default);
        }
        if (!TextUtils.isEmpty(item.getContent())) {
            // The content is parsed as HTML so its markup renders as styled text, and
            // FROM_HTML_MODE_COMPACT separates block elements with single line breaks.
            mTvDescription.setText(Html.fromHtml(item.getContent(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            mTvDescription.setText(R.string.tx_default);
        }
        if (!TextUtils.isEmpty(item.getAuthorNickname())) {
            mTvUserName.setText(item.getAuthorNickname());
        } else {
            mTvUserName.setText(R.string.tx_default);
        }
        if (!TextUtils.isEmpty(item.getCreatedAt())) {
            mTvDate.setText(getContext().getString(R.string.home_title_tip_3, item.getCreatedAt()));
        } else {
            mTvDate.setText("");
        }
        // The counts go through StringUtil.formatCount instead of being shown as raw numbers.
        mTvViewNum.setText(StringUtil.formatCount(item.getViewCount()));
        mTvGood.setText(StringUtil.formatCount(item.getLikeCount()));
    }
}
