// Stand-in for the Tencent OCR SDK (not served by Maven here): a vehicle identification number found in recognised text.
package com.tencent.ocr.sdk.entity;

public class VinOcrResult extends OcrResult {

    private String vin;

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
