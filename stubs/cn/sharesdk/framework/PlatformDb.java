// Stand-in for ShareSDK (not served by Maven here): a platform's stored account; none is ever stored.
package cn.sharesdk.framework;

public class PlatformDb {

    public String getUserId() {
        return null;
    }

    public String getToken() {
        return null;
    }
}
