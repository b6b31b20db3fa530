/*
 * Shows TeacherVerifiedImageEntity images as zoomable pages, using the gallery library's recycling
 * pager adapter: holders are made by g and filled by f. f picks the image source for each page and
 * wires a tap that is forwarded to an optional OnItemClickListener, set through
 * setOnItemClickListener.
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
import com.quaranex.android.jiajiao.user.mine.entity.TeacherVerifiedImageEntity;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.quaranex.android.jiajiao.user.publics.util.PathUtil;

import java.util.List;

public class ImageNewPagerAdapter extends ViewHolderRecyclingPagerAdapter<ImageNewPagerAdapter.PreviewViewHolder, TeacherVerifiedImageEntity> {

    /**
     * Null until setOnItemClickListener is called; taps are dropped while it is null.
     */
    private OnItemClickListener listener;
    private final Context context;

    public ImageNewPagerAdapter(Context context, List<TeacherVerifiedImageEntity> datas) {
        super(context, datas);
        this.context = context;
    }

    /**
     * The tapped view is received but not passed on; listeners get only the position and the
     * entity.
     */
    private void onItemClick(final int position, TeacherVerifiedImageEntity imageGfModes, View view) {
        if (listener != null) {
            listener.onItemClick(position, imageGfModes);
        }
    }

    /**
     * Source priority: a positive image resource id is shown directly. Otherwise the display photo
     * name is loaded through ImageLoaderUtils, and a null or empty name shows the default
     * placeholder. A resource id of 0 or below falls through to the name.
     */
    @Override
    public void f(final PreviewViewHolder holder, final int position) {
        final TeacherVerifiedImageEntity entity = (TeacherVerifiedImageEntity) d().get(position);
        if (entity.getImgRes() > 0) {
            holder.photoView.setImageResource(entity.getImgRes());
        } else {
            String path = entity.getDisplayPhotoName();
            if (!TextUtils.isEmpty(path)) {
                String source = path;
                if (!path.startsWith(PathUtil.getImagesDirPath())
                        && !path.startsWith("http://") && !path.startsWith("https://") && !path.startsWith("file://")) {
                    source = "https://files.example/" + path;

                }
                ImageLoaderUtils.loadPhotoImage(holder.photoView, source);
            } else {
                holder.photoView.setImageResource(R.mipmap.icon_pc_default);
            }
        }
        // Set on every bind so the lambda captures this page's position and entity, replacing the
        // one a recycled holder carried from an earlier page.
        holder.photoView.setOnClickListener(v -> onItemClick(position, entity, v));
    }

    @Override
    public PreviewViewHolder g(ViewGroup container, int position) {
        View contentView = e().inflate(R.layout.gf_adapter_preview_viewpgaer_item, null);
        return new PreviewViewHolder(contentView);
    }

    /**
     * Holds the views of one inflated page; f uses only photoView.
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
     * Callback for page taps, receiving the page index and its entity.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, TeacherVerifiedImageEntity entity);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
