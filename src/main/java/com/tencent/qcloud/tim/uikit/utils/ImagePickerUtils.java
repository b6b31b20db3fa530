/*
 * Builds GalleryFinal CoreConfig objects for the image picker in three variants. Each method makes
 * a fresh FunctionConfig, pairs it with a new loader and ThemeConfig.u in a CoreConfig.Builder
 * with request code 0, and returns the result without storing it. Both inner loader classes draw
 * thumbnails by handing the path and view to ImageLoaderUtils.loadGlideImage.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.ImageLoader2;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;

public class ImagePickerUtils {

    private static final String TAG = "ImagePickerUtils";

    /**
     * 单选
     */
    public CoreConfig initImagePicker(Context context) {


        // 配置功能
        FunctionConfig mFunctionConfig = new FunctionConfig.Builder()
                .s(true)
                .z(1)//单选数量多选时起作用
                .u(true)
                .t(false)
                .v(false)
                .r(false)
                .y(true)
                .x(false)
                .w(false)
                .q();   //配置功能
        // GlideImageLoader is a non-static inner class, so each loader holds a reference to the
        // ImagePickerUtils instance that built it.
        ImageLoader2 gfImageLoader = new GlideImageLoader(); //配置imageLoader
        CoreConfig coreConfig = new CoreConfig.Builder(context, gfImageLoader, ThemeConfig.u)
                .k(0)     //配置请求码
                .l(mFunctionConfig)
                .j();  //生成CoreConfig对象
        return coreConfig;

    }

    /**
     * 多选
     */
    public CoreConfig initImagePicker2(Context context) {
        // Compared with initImagePicker this passes 9 instead of 1, sets s and u to false, and
        // omits the r and y calls. The CoreConfig builder below also gets an extra m(true) call.
        FunctionConfig mFunctionConfig = new FunctionConfig.Builder()
                .z(9)//单选数量多选时起作用
                .t(false)
                .v(false)
                .u(false)
                .x(false)
                .s(false)
                .w(false)
                .q();   //配置功能
        ImageLoader2 gfImageLoader = new GlideImageLoader(); //配置imageLoader
        CoreConfig coreConfig = new CoreConfig.Builder(context, gfImageLoader, ThemeConfig.u)
                .k(0)     //配置请求码
                .m(true)
                .l(mFunctionConfig)
                .j();  //生成CoreConfig对象
        return coreConfig;

    }

    /**
     * 单选
     */
    public CoreConfig initImagePicker3(Context context) {
        // Function settings match initImagePicker2 except for 1 instead of 9. The CoreConfig has
        // no m(true) call and uses GlideImageLoader2 instead of GlideImageLoader.
        FunctionConfig mFunctionConfig = new FunctionConfig.Builder()
                .z(1)//单选数量多选时起作用
                .t(false)
                .v(false)
                .u(false)
                .x(false)
                .s(false)
                .w(false)
                .q();   //配置功能
        ImageLoader2 gfImageLoader = new GlideImageLoader2(); //配置imageLoader
        CoreConfig coreConfig = new CoreConfig.Builder(context, gfImageLoader, ThemeConfig.u)
                .k(0)     //配置请求码
                .l(mFunctionConfig)
                .j();  //生成CoreConfig对象
        return coreConfig;

    }

    /**
     * 图片加载类
     */
    private class GlideImageLoader implements ImageLoader2 {
        @Override
        public void displayImage(Activity activity, String path, GFImageView imageView,
                                 Drawable defaultDrawable, int width, int height) {
            ImageLoaderUtils.loadGlideImage(imageView, path);
        }

        public void downLoad(String url, String path) {

        }

        @Override
        public void clearMemoryCache() {
        }
    }

    /**
     * Its displayImage body is the same as GlideImageLoader's; only initImagePicker3 selects this
     * class.
     */
    private class GlideImageLoader2 implements ImageLoader2 {
        @Override
        public void displayImage(Activity activity, String path, GFImageView imageView,
                                 Drawable defaultDrawable, int width, int height) {

            ImageLoaderUtils.loadGlideImage(imageView, path);
        }

        public void downLoad(String url, String path) {

        }

        @Override
        public void clearMemoryCache() {
        }
    }
}
