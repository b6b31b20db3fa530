// Stand-in for UGCKit's upload module (not served by Maven here): what a video upload takes and what it reports.
package com.tencent.qcloud.ugckit.module.upload;

public class TXUGCPublishTypeDef {

    public static class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
        public boolean enableHttps;
    }

    public static class TXPublishResult {
        /** 0 on success, else the HTTP status or -1 when the backend could not be reached */
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        public String coverURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);

        void onPublishFail(TXPublishResult result);
    }
}
