// Stand-in for the Tencent OCR SDK (not served by Maven here): the state of the recognition in progress.
package com.tencent.ocr.sdk.common;

import com.tencent.ocr.sdk.entity.OcrResult;

public class SdkCommon {

    public OcrSDKConfig config;
    public OcrType ocrType;
    public Class<? extends OcrResult> resultClass;
    public ISdkOcrEntityResultListener sdkOcrEntityResultListener;
    /** the captured picture, JPEG in Base64 */
    public String imageBase64Str;

    public static class CommonHolder {
        public static final SdkCommon INSTANCE = new SdkCommon();
    }
}
