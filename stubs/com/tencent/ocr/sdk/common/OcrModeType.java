// Stand-in for the Tencent OCR SDK (not served by Maven here): how the picture is taken.
package com.tencent.ocr.sdk.common;

public enum OcrModeType {
    OCR_DETECT_MANUAL
}
