// Stand-in for the Tencent OCR SDK (not served by Maven here): takes a picture through OcrCaptureActivity and has the cloud recognise it.
package com.tencent.ocr.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.could.component.common.ai.net.IJsonDataListener;
import com.tencent.ocr.sdk.entity.OcrProcessResult;
import com.tencent.ocr.sdk.entity.OcrResult;
import com.tencent.ocr.sdk.net.SendRequestTask;
import com.tencent.ocr.sdk.utils.ResultOcrEntityUtil;

public class OcrSDKKit {

    private static final OcrSDKKit INSTANCE = new OcrSDKKit();

    public static OcrSDKKit getInstance() {
        return INSTANCE;
    }

    public void initWithConfig(Context context, OcrSDKConfig config) {
        SdkCommon.CommonHolder.INSTANCE.config = config;
        SdkCommon.CommonHolder.INSTANCE.ocrType = config.ocrType;
    }

    /** customUi: the capture screen's look, which this stand-in does not change. */
    public <T extends OcrResult> void startProcessOcrResultEntity(Activity activity, OcrType ocrType, Object customUi,
                                                                Class<T> resultClass, ISdkOcrEntityResultListener<T> listener) {
        SdkCommon common = SdkCommon.CommonHolder.INSTANCE;
        common.ocrType = ocrType;
        common.resultClass = resultClass;
        common.sdkOcrEntityResultListener = listener;
        activity.startActivity(new Intent(activity, OcrCaptureActivity.class));
    }

    /** Sends the captured picture; the answer reaches the listener on the main thread. */
    void recognise(String imageBase64) {
        SdkCommon common = SdkCommon.CommonHolder.INSTANCE;
        common.imageBase64Str = imageBase64;
        String action = common.ocrType.action;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(new SendRequestTask(imageBase64, new IJsonDataListener() {
            @Override
            public void onSuccess(String json) {
                main.post(() -> ResultOcrEntityUtil.doDecodeResultString(common.resultClass, json, action));
            }

            @Override
            public void onFailed(String code, String message) {
                main.post(() -> fail(code, message));
            }
        })).start();
    }

    void fail(String code, String message) {
        SdkCommon common = SdkCommon.CommonHolder.INSTANCE;
        if (common.sdkOcrEntityResultListener != null) {
            common.sdkOcrEntityResultListener.onProcessFailed(code, message, new OcrProcessResult(null, common.ocrType.action));
        }
        ResourceTracker.TrackerHolder.INSTANCE.release();
    }
}
