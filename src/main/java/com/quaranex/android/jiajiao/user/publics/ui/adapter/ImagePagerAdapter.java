/*
 * Shows VpImageEntity images as zoomable pages on the gallery library's recycling pager adapter. g
 * inflates a page holder, and f fills its PhotoView from a resource id, a path or URL, or a
 * placeholder. f then routes taps on the photo to onItemClick, which calls OnItemClickListener
 * when the listener field is set.
 */
package com.quaranex.android.jiajiao.user.publics.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import cn.finalteam.galleryfinal.adapter.ViewHolderRecyclingPagerAdapter;
import cn.finalteam.galleryfinal.widget.zoonview.PhotoView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.entity.VpImageEntity;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.quaranex.android.jiajiao.user.publics.util.PathUtil;

import java.util.List;

public class ImagePagerAdapter extends ViewHolderRecyclingPagerAdapter<ImagePagerAdapter.PreviewViewHolder, VpImageEntity> {

    private OnItemClickListener listener;
    private final Context context;

    public ImagePagerAdapter(Context context, List<VpImageEntity> datas) {
        super(context, datas);
        this.context = context;
    }

    /**
     * Forwards a tap only when a listener is present; the callback receives only the position and
     * the entity.
     */
    private void onItemClick(final int position, VpImageEntity imageGfModes, View view) {
        if (listener != null) {
            listener.onItemClick(position, imageGfModes);
        }
    }

    /**
     * Order of checks: a positive resource id first, then the getImg path, then the default
     * placeholder for a null or empty path. A resource id of 0 or below falls through to the path.
     */
    @Override
    public void f(final PreviewViewHolder holder, final int position) {
        final VpImageEntity entity = (VpImageEntity) d().get(position);
        if (entity.getImgRes() > 0) {
            holder.photoView.setImageResource(entity.getImgRes());
        } else {
            String path = entity.getImg();
            if (!TextUtils.isEmpty(path)) {
                String source = path;
                // Local image-directory paths and http, https or file URLs load as they are. Other
                // values are joined to a fixed remote base, so "p/1.png" becomes base + "p/1.png".
                if (!path.startsWith(PathUtil.getImagesDirPath())
                        && !path.startsWith("http://") && !path.startsWith("https://") && !path.startsWith("file://")) {
                    source = "https://files.example/" + path;
                }
                ImageLoaderUtils.loadPhotoImage(holder.photoView, source);
            } else {
                holder.photoView.setImageResource(R.mipmap.icon_pc_default);
            }
        }
        // Rebound on every call, because a recycled holder would otherwise keep the click lambda,
        // with the position and entity, of the page it showed before.
        holder.photoView.setOnClickListener(v -> onItemClick(position, entity, v));
    }

    @Override
    public PreviewViewHolder g(ViewGroup container, int position) {
        View contentView = e().inflate(R.layout.gf_adapter_preview_viewpgaer_item, null);
        return new PreviewViewHolder(contentView);
    }

    /**
     * Page views are looked up once per inflated layout; f touches only photoView.
     */
    static class PreviewViewHolder extends ViewHolder {
        PhotoView photoView;
        VideoView videoView;
        ImageView playView;
        ImageView saveView;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            photoView = (PhotoView) itemView.findViewById(R.id.mPhoto);
            videoView = (VideoView) itemView.findViewById(R.id.mVideo);
            playView = (ImageView) itemView.findViewById(R.id.mPlay);
            saveView = (ImageView) itemView.findViewById(R.id.sava_photo);
        }
    }

    /**
     * Receives the tapped page index and its entity.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, VpImageEntity entity);
    }
}
