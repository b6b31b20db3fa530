// Stand-in for GalleryFinal (not served by Maven here): opens the platform picker/camera through GalleryPickActivity and hands the chosen files to the callback.
package cn.finalteam.galleryfinal;

import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public class GalleryFinal {

    private static CoreConfig coreConfig;
    private static int requestCode;
    private static OnHanlderResultCallback callback;

    /** init */
    public static void h(CoreConfig config) {
        coreConfig = config;
    }

    /** openGallerySingle */
    public static void l(int code, OnHanlderResultCallback resultCallback) {
        requestCode = code;
        callback = resultCallback;
        if (coreConfig == null) {
            onFailed("GalleryFinal is not initialised");
            return;
        }
        coreConfig.context.startActivity(new Intent(coreConfig.context, GalleryPickActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    static int maxSize() {
        return coreConfig.functionConfig == null ? 1 : coreConfig.functionConfig.maxSize;
    }

    static void onPicked(List<PhotoInfo> photos) {
        if (callback != null) {
            callback.onHanlderSuccess(requestCode, photos);
        }
    }

    static void onFailed(String message) {
        if (callback != null) {
            callback.onHanlderFailure(requestCode, message);
        }
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
