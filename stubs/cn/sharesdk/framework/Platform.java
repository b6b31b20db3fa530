// Stand-in for ShareSDK (not served by Maven here): a platform whose app is not installed, so every share and sign-in reports an error to the listener.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        notInstalled(ACTION_SHARE);
    }

    public void showUser(String account) {
        notInstalled(ACTION_USER_INFOR);
    }

    public void removeAccount(boolean removeCookie) {
        // No account is ever stored.
    }

    public PlatformDb getDb() {
        return db;
    }

    private void notInstalled(int action) {
        if (listener != null) {
            listener.onError(this, action, new Throwable(name + " client is not installed"));
        }
    }

    public static class ShareParams {

        private final HashMap<String, Object> params = new HashMap<>();

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
