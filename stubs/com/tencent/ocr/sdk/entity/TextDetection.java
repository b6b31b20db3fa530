// Stand-in for the Tencent OCR SDK (not served by Maven here): one line of recognised text.
package com.tencent.ocr.sdk.entity;

import com.google.gson.annotations.SerializedName;

public class TextDetection {

    @SerializedName("DetectedText")
    private String detectedText;

    public String getDetectedText() {
        return detectedText;
    }
}
