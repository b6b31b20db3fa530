// Stand-in for ShareSDK (not served by Maven here): a platform answering as its app on this device would. With the app
// installed (its package known to the PackageManager) showUser signs in this device's user of that app and share completes;
// without it both report an error to the listener.
package cn.sharesdk.framework;

import android.app.ActivityThread;
import android.content.pm.PackageManager;
import android.provider.Settings;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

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
        if (!installed()) {
            notInstalled(ACTION_SHARE);
        } else if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<>());
        }
    }

    /** The app's user on this device: the open id is made from the app and the device's ANDROID_ID, the token is new each time. */
    public void showUser(String account) {
        if (!installed()) {
            notInstalled(ACTION_USER_INFOR);
            return;
        }
        String device = Settings.Secure.getString(ActivityThread.currentApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        db.userId = UUID.nameUUIDFromBytes((appPackage() + device).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        db.token = UUID.randomUUID().toString().replace("-", "");
        HashMap<String, Object> user = new HashMap<>();
        user.put("nickname", name + "_" + db.userId.substring(0, 6));
        user.put(QQ.NAME.equals(name) ? "figureurl_qq_2" : "headimgurl", "https://avatar.example/" + db.userId + ".png");
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, user);
        }
    }

    public void removeAccount(boolean removeCookie) {
        db.userId = null;
        db.token = null;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** The platform's app, by the package names the app itself checks. */
    private String appPackage() {
        switch (name) {
            case Wechat.NAME:
            case WechatMoments.NAME:
                return "com.tencent.mm";
            case QQ.NAME:
            case QZone.NAME:
                return "com.tencent.mobileqq";
            default:
                return "com.sina.weibo";
        }
    }

    private boolean installed() {
        try {
            ActivityThread.currentApplication().getPackageManager().getPackageInfo(appPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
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
