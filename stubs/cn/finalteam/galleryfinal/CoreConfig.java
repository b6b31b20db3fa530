// Stand-in for GalleryFinal (not served by Maven here): holds the picker setup the app builds.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {

    final Context context;
    final ImageLoader2 imageLoader;
    final ThemeConfig themeConfig;
    final int requestCode;
    final FunctionConfig functionConfig;
    final boolean m;

    private CoreConfig(Builder builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
        themeConfig = builder.themeConfig;
        requestCode = builder.requestCode;
        functionConfig = builder.functionConfig;
        m = builder.m;
    }

    public static class Builder {

        private final Context context;
        private final ImageLoader2 imageLoader;
        private final ThemeConfig themeConfig;
        private int requestCode;
        private FunctionConfig functionConfig;
        private boolean m;

        public Builder(Context context, ImageLoader2 imageLoader, ThemeConfig themeConfig) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.themeConfig = themeConfig;
        }

        /** request code */
        public Builder k(int code) {
            requestCode = code;
            return this;
        }

        /** function config */
        public Builder l(FunctionConfig config) {
            functionConfig = config;
            return this;
        }

        public Builder m(boolean value) {
            m = value;
            return this;
        }

        /** build */
        public CoreConfig j() {
            return new CoreConfig(this);
        }
    }
}
