// Stand-in for ShareSDK (not served by Maven here): a platform's stored account, set when showUser signs the app's user in.
package cn.sharesdk.framework;

public class PlatformDb {

    String userId;
    String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
