package com.quaranex.android.jiajiao.user.publics.util;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.widget.GFImageView;
import cn.finalteam.galleryfinal.widget.zoonview.PhotoView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;

/**
 * 加载图片
 *
 */

public class ImageLoaderUtils {
    /**
     * 加载圆形图片
     * @param imageView fresco 的imageview
     * @param imagePath 图片的路径，URL或者file路径
     */
    public static void loadCircleImage(SimpleDraweeView imageView, String imagePath){
        // An empty path here falls back to the user-icon default, not the generic icon the other
        // loaders use. The rounding is stored on the view's drawee hierarchy, so it also stays in
        // effect for later images set on the same view.
        try{
            if (TextUtils.isEmpty(imagePath)) {
                imageView.setImageResource(R.mipmap.default_user_icon);
                return;
            }
            String path= imagePath;
            if (!path.startsWith("http://") && !path.startsWith("https://") && !path.startsWith("file://")) {
                path = "file://" + path;
            }
            RoundingParams roundingParams = RoundingParams.asCircle();
            roundingParams.setRoundAsCircle(true);
            imageView.getHierarchy().setRoundingParams( roundingParams);
            imageView.setImageURI(Uri.parse(path));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * 加载圆角图片
     * @param imageView fresco 的imageview
     * @param imagePath 图片的路径，URL或者file路径
     * @param radiu 圆角的角度
     */
    public static void loadRoundedImage(SimpleDraweeView imageView,String imagePath,float radiu){
        // radiu goes to Fresco's RoundingParams.fromCornersRadius, so all four corners share one
        // radius. The scale type is forced to FIT_CENTER after the URI is set.
        try{
            if (TextUtils.isEmpty(imagePath)) {
                imageView.setImageResource(R.mipmap.icon_pc_default);
                return;
            }
            String path= imagePath;
            if (!path.startsWith("http://") && !path.startsWith("https://") && !path.startsWith("file://")) {
                path = "file://" + path;
            }
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(radiu);
            imageView.getHierarchy().setRoundingParams( roundingParams);
            imageView.setImageURI(Uri.parse(path));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }
    /**
     * 用Glide把图片加载到PhotoView
     * @param imageView
     * @param filePath 图片的路径，URL或者file路径
     */
    public static void loadPhotoImage(PhotoView imageView, String filePath){
        // The Glide loaders share one set of options. loadGlideImage repeats these exact steps,
        // differing only in its GFImageView target.
        try{
            if (TextUtils.isEmpty(filePath)) {
                imageView.setImageResource(R.mipmap.icon_pc_default);
                return;
            }
            String path= filePath;
            if (!path.startsWith("http://") && !path.startsWith("https://") && !path.startsWith("file://")) {
                path = "file://" + path;
            }
            // Placeholder and error use the same default icon. DiskCacheStrategy.ALL keeps both
            // source and transformed data on disk, while the memory cache is skipped, so each bind
            // re-reads from disk or network. dontAnimate turns off the fade-in.
            RequestOptions options = new RequestOptions()//显示图片之前替换默认图片
                    .placeholder(R.mipmap.icon_pc_default)
                    .error(R.mipmap.icon_pc_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .dontAnimate();


            // Glide is bound to the application context, so the request is not paused or cancelled
            // with any activity's lifecycle.
            Glide.with(App.getInstance()).load(path).apply(options).into(imageView);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * 用Glide把图片加载到GFImageView
     * @param imageView
     * @param filePath 图片的路径，URL或者file路径
     */
    public static void loadGlideImage(GFImageView imageView, String filePath){
        try{
            if (TextUtils.isEmpty(filePath)) {
                imageView.setImageResource(R.mipmap.icon_pc_default);
                return;
            }
            String path= filePath;
            if (!path.startsWith("http://") && !path.startsWith("https://") && !path.startsWith("file://")) {
                path = "file://" + path;
            }
            RequestOptions options = new RequestOptions()//显示图片之前替换默认图片
                    .placeholder(R.mipmap.icon_pc_default)
                    .error(R.mipmap.icon_pc_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .dontAnimate();


            Glide.with(App.getInstance()).load(path).apply(options).into(imageView);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 用Glide加载圆角图片
     * @param imageView imageview
     * @param imagePath 图片的路径，URL或者file路径
     * @param radiu 圆角半径
     */
    public static void loadRoundCornerImage(ImageView imageView,String imagePath,int radiu){
        try{
            if (TextUtils.isEmpty(imagePath)) {
                imageView.setImageResource(R.mipmap.icon_pc_default);
                return;
            }
            String path= imagePath;
            if (!path.startsWith("http://") && !path.startsWith("https://") && !path.startsWith("file://")) {
                path = "file://" + path;
            }
            // CenterCrop runs before RoundedCorners, so the corners are rounded on the already
            // cropped bitmap that fills the view. radiu is the corner radius in pixels: 8 rounds
            // each corner by 8 pixels.
            RequestOptions options = new RequestOptions()//显示图片之前替换默认图片
                    .placeholder(R.mipmap.icon_pc_default)
                    .error(R.mipmap.icon_pc_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                   .transforms(new CenterCrop(), new RoundedCorners(radiu)).dontAnimate();
            Glide.with(App.getInstance()).load(path).apply(options).into(imageView);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * 用Fresco加载图片
     * @param imageView fresco 的imageview
     * @param imagePath 图片的路径，URL或者file路径
     */
    public static void loadFrescoImage(SimpleDraweeView imageView, String imagePath){
        // Only the URI is set, so any rounding an earlier Fresco loader put on this view's
        // hierarchy still applies.
        try{
            if (TextUtils.isEmpty(imagePath)) {
                imageView.setImageResource(R.mipmap.icon_pc_default);
                return;
            }
            String path= imagePath;
            if (!path.startsWith("http://") && !path.startsWith("https://") && !path.startsWith("file://")) {
                path = "file://" + path;
            }
            imageView.setImageURI(Uri.parse(path));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * 用Glide加载资源图片
     * @param imageView imageview
     * @param imageResId 图片的资源id
     */
    public static void loadResourceImage(ImageView imageView, int imageResId){
        try{
            // Valid resource ids are positive, so zero or a negative value is treated as missing
            // and shows the default icon.
            if (imageResId<=0) {
                imageView.setImageResource(R.mipmap.icon_pc_default);
                return;
            }
            int imageId=imageResId;
            RequestOptions options = new RequestOptions()//显示图片之前替换默认图片
                    .placeholder(R.mipmap.icon_pc_default)
                    .error(R.mipmap.icon_pc_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true).dontAnimate();


            // The resource id goes through the same options as the path loaders, so it is also
            // disk cached and skips the memory cache.
            Glide.with(App.getInstance())
                    .asDrawable()
                    .load(imageId)
                    .apply(options)
                    .into(imageView);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * 清空所有的图片缓存，包括Glide的缓存和Fresco的缓存
     *
     *需要注意的是， Glide 清理磁盘缓存需要在子线程中执行
     */
    public static void clearAllImageCache(){
        //清除 Glide 的缓存
        Glide.get(App.getInstance()).clearMemory();
        // Glide's memory is cleared on the calling thread first. The disk clear is handed to the
        // shared pool, so it may still be running when this method returns.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Glide.get(App.getInstance()).clearDiskCache();
            }
        });
        //清除 Fresco 的内存缓存和磁盘缓存
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Fresco's caches are cleared through its ImagePipeline. clearCaches afterwards covers
        // memory and disk together.
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearDiskCaches();
        imagePipeline.clearCaches();

    }
}
