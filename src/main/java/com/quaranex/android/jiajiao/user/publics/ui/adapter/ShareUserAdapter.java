/*
 * Shows instant-messaging conversations as share targets. Each row gets the conversation's face
 * URL as a circular portrait through ImageLoaderUtils, and its display name as text.
 */
package com.quaranex.android.jiajiao.user.publics.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseCommonAdapter;
import com.quaranex.android.jiajiao.user.publics.ui.view.ViewHolder;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.imsdk.v2.V2TIMConversation;

public class ShareUserAdapter extends BaseCommonAdapter<V2TIMConversation> {
    @Override
    public int getLayoutId() {
        return R.layout.shot_video_share_item;
    }

    @Override
    public void convert(ViewHolder holder, V2TIMConversation item, int position) {

        SimpleDraweeView iv_portrait = (SimpleDraweeView) holder.getView(R.id.iv_portrait);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        ImageLoaderUtils.loadCircleImage(iv_portrait, item.getFaceUrl());
        // A null or empty show name falls back to the unknown string resource.
        if (!TextUtils.isEmpty(item.getShowName())) {
            tv_name.setText(item.getShowName());
        } else {
            tv_name.setText(App.getInstance().getString(R.string.unknown));
        }
    }

    /**
     * Protected, so only subclasses or classes in this package can create one; no context or data
     * list is given to the base adapter here.
     */
    protected ShareUserAdapter() {
        super(null, null);
    }
}
