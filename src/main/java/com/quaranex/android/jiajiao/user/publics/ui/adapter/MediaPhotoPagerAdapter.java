/*
 * Pages VpImageEntity images with a plain PagerAdapter that keeps its own pool of page views.
 * destroyItem detaches a page and adds its view to recycledViews. instantiateItem takes a view
 * from that pool when one is there, or else inflates a new page and stores a MediaViewHolder in
 * its tag. It then loads the entity's image with Fresco. getItemPosition always returns
 * POSITION_NONE, so every page is rebuilt after a data change.
 */
package com.quaranex.android.jiajiao.user.publics.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.entity.VpImageEntity;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.PathUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.LinkedList;
import java.util.List;

public class MediaPhotoPagerAdapter extends PagerAdapter {
    private static final String TAG = MediaPhotoPagerAdapter.class.getName();

    /**
     * The page count comes straight from this list, which starts empty.
     */
    private List<VpImageEntity> entities = new LinkedList<>();
    private LayoutInflater inflater;

    /**
     * Views of destroyed pages, reused first in, first out by instantiateItem.
     */
    private LinkedList<View> recycledViews = new LinkedList<>();

    class MediaViewHolder {

        public SimpleDraweeView photoView;
        public TextView terminalNameView;
        public TextView timeView;
    }

    /**
     * The image URL must be non-null, since startsWith is called on it. A value that is not a
     * local image-directory path or an http, https or file URL is logged and prefixed with a fixed
     * remote base before loading.
     */
    private void loadImage(MediaViewHolder viewHolder, VpImageEntity entity) {
        String url = entity.getImg();
        if (url.startsWith(PathUtil.getImagesDirPath())
                || url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
            ///sdcard/ 缓存 图片路径
        } else {
            LogUtils.logError(TAG,"不是本地图片");
            url = "https://files.example/" + url;
        }
        ImageLoaderUtils.loadFrescoImage(viewHolder.photoView, url);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is kept for reuse rather than dropped, so a later page can skip a fresh
        // inflate.
        View view = (View) object;
        container.removeView(view);
        recycledViews.add(view);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager treat every page as changed, which is how page content
        // refreshes after notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        MediaViewHolder mediaViewHolder;
        // The inflater is created lazily from the first container's context and then kept.
        if (recycledViews.size() == 0) {
            MediaViewHolder viewHolder = new MediaViewHolder();
            if (inflater == null) {
                inflater = LayoutInflater.from(container.getContext());
            }
            view = inflater.inflate(R.layout.media_photo_item, null, false);
            viewHolder.photoView = (SimpleDraweeView) view.findViewById(R.id.iv_photo);
            viewHolder.terminalNameView =
                    (TextView) view.findViewById(R.id.tv_terminal_name);
            viewHolder.timeView = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(viewHolder);
            mediaViewHolder = viewHolder;
        } else {
            // A reused view already carries the holder put in its tag when it was inflated.
            view = recycledViews.removeFirst();
            mediaViewHolder = (MediaViewHolder) view.getTag();
        }
        loadImage(mediaViewHolder, entities.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }
}
