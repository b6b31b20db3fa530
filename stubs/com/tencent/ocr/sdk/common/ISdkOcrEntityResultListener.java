// Stand-in for the Tencent OCR SDK (not served by Maven here): the app's recognition result listener.
package com.tencent.ocr.sdk.common;

import com.tencent.ocr.sdk.entity.OcrProcessResult;
import com.tencent.ocr.sdk.entity.OcrResult;

public interface ISdkOcrEntityResultListener<T extends OcrResult> {

    void onProcessSucceed(T result, OcrProcessResult processResult);

    void onProcessFailed(String errorCode, String message, OcrProcessResult processResult);
}
