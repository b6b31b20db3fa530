// Stand-in for the Tencent OCR SDK (not served by Maven here): the cloud's general text recognition answer.
package com.tencent.ocr.sdk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GeneraResultEntry {

    @SerializedName("TextDetections")
    private List<TextDetection> textDetections = new ArrayList<>();
    @SerializedName("RequestId")
    private String requestId;

    public List<TextDetection> getTextDetections() {
        return textDetections;
    }

    public String getRequestId() {
        return requestId;
    }
}
