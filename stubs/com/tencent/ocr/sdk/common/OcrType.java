// Stand-in for the Tencent OCR SDK (not served by Maven here): what to recognise, as the cloud action and card side.
package com.tencent.ocr.sdk.common;

public enum OcrType {
    IDCardOCR_FRONT("IDCardOCR", "FRONT"),
    IDCardOCR_BACK("IDCardOCR", "BACK");

    public final String action;
    public final String cardSide;

    OcrType(String action, String cardSide) {
        this.action = action;
        this.cardSide = cardSide;
    }
}
