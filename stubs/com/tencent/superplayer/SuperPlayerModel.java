// Stand-in for the SuperPlayer kit (not served by Maven here): what to play.
package com.tencent.superplayer;

import java.util.List;

public class SuperPlayerModel {

    public int appId;
    public String title;
    public String url;
    public List<SuperPlayerURL> multiURLs;
    public SuperPlayerVideoId videoId;

    public static class SuperPlayerURL {

        public final String url;
        public final String title;

        public SuperPlayerURL(String url, String title) {
            this.url = url;
            this.title = title;
        }
    }
}
