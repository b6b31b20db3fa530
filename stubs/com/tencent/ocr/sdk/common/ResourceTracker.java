// Stand-in for the Tencent OCR SDK (not served by Maven here): drops what a finished recognition held.
package com.tencent.ocr.sdk.common;

public class ResourceTracker {

    public void release() {
        SdkCommon common = SdkCommon.CommonHolder.INSTANCE;
        common.sdkOcrEntityResultListener = null;
        common.resultClass = null;
        common.imageBase64Str = null;
    }

    public static class TrackerHolder {
        public static final ResourceTracker INSTANCE = new ResourceTracker();
    }
}
