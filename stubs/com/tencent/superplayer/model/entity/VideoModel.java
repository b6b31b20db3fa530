// Stand-in for the SuperPlayer kit (not served by Maven here): a video as the app describes it.
package com.tencent.superplayer.model.entity;

import java.util.List;

public class VideoModel {

    public int appid;
    public String title;
    public String videoURL;
    public String fileid;
    public String pSign;
    public List<VideoPlayerURL> multiVideoURLs;

    public static class VideoPlayerURL {

        public String url;
        public String title;
    }
}
