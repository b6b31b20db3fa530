// Stand-in for the Tencent OCR SDK (not served by Maven here): what a recognition worked on, with the picture taken for it.
package com.tencent.ocr.sdk.entity;

import com.tencent.ocr.sdk.common.SdkCommon;

public class OcrProcessResult {

    public final String requestId;
    public final String functionName;
    /** the captured picture, JPEG in Base64 */
    public final String imageBase64Str;

    public OcrProcessResult(String requestId, String functionName) {
        this.requestId = requestId;
        this.functionName = functionName;
        imageBase64Str = SdkCommon.CommonHolder.INSTANCE.imageBase64Str;
    }
}
