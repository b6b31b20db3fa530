// Stand-in for the Tencent OCR SDK (not served by Maven here): a recognition answer.
package com.tencent.ocr.sdk.entity;

import com.google.gson.annotations.SerializedName;

public class OcrResult {

    @SerializedName("RequestId")
    public String requestId;
}
