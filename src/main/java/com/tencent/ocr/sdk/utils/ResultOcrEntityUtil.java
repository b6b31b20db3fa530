/*
 * Decodes OCR JSON responses with Gson and hands them to the SDK-wide entity listener held in
 * SdkCommon, releasing ResourceTracker after each report. One path decodes straight into a given
 * OcrResult subclass. The VIN path parses a general text-detection result and scans it through
 * findOcrResult, tryCreateVinOcrResult and checkIsVIN for the first valid 17-character VIN. Both
 * public decode methods return at once when no listener is registered, without parsing and without
 * releasing resources.
 */
package com.tencent.ocr.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.common.ISdkOcrEntityResultListener;
import com.tencent.ocr.sdk.common.ResourceTracker;
import com.tencent.ocr.sdk.common.SdkCommon;
import com.tencent.ocr.sdk.entity.GeneraResultEntry;
import com.tencent.ocr.sdk.entity.OcrProcessResult;
import com.tencent.ocr.sdk.entity.OcrResult;
import com.tencent.ocr.sdk.entity.TextDetection;
import com.tencent.ocr.sdk.entity.VinOcrResult;

import java.util.List;

public class ResultOcrEntityUtil {
    public static final String TAG = "ResultOcrEntityUtil";

    /**
     * 解析通用识别结果，并从中查找VIN码
     *
     * @param resultString 接口返回的json
     * @param functionName 调用的功能名
     */
    public static void doDecodeGeneraVinResult(String resultString, String functionName) {
        // Without a listener there is nobody to report to, so parsing and the release are both
        // skipped.
        ISdkOcrEntityResultListener listener = SdkCommon.CommonHolder.INSTANCE.sdkOcrEntityResultListener;
        if (listener == null) {
            return;
        }
        Gson gson = new Gson();
        GeneraResultEntry generaResultEntry = gson.fromJson(resultString, GeneraResultEntry.class);
        // A null parse result is reported as a failure, and the resources are released.
        if (null == generaResultEntry) {
            if (SdkLogger.LoggerHolder.INSTANCE.enabled) {
                AiLog.error(TAG, "generaResultEntry is null!");
            }
            listener.onProcessFailed("FailedOperation.OcrFailed", "ocr failed!", new OcrProcessResult(null, functionName));
            //释放资源
            ResourceTracker.TrackerHolder.INSTANCE.release();
            return;
        }

        // Only the time spent scanning for a VIN is measured and logged.
        long lastTIme = System.currentTimeMillis();
        VinOcrResult findOcrResult = findOcrResult(generaResultEntry.getTextDetections(), generaResultEntry.getRequestId());
        long usedTime = System.currentTimeMillis() - lastTIme;

        Log.e(TAG, "use : " + usedTime);

        // A found VIN carries the same request id as the parsed entry, passed in by findOcrResult.
        if (null != findOcrResult) {
            OcrResult ocrResult = findOcrResult;
            OcrProcessResult ocrProcessResult = new OcrProcessResult(findOcrResult.requestId, functionName);

            listener.onProcessSucceed(ocrResult, ocrProcessResult);

            //释放资源
            ResourceTracker.TrackerHolder.INSTANCE.release();
        } else {
            // The failure still carries the response's request id so it can be matched to the
            // request.
            listener.onProcessFailed("FailedOperation.OcrFailed","ocr failed!",new OcrProcessResult(generaResultEntry.getRequestId(),functionName));
            //释放资源
            ResourceTracker.TrackerHolder.INSTANCE.release();
        }
    }

    /**
     * Parses the JSON into class c and always reports it as a success, using the request id from
     * the parsed object, then releases resources.
     */
    public static <T extends OcrResult> void doDecodeResultString(Class<T> c, String resultString, String functionName) {
        ISdkOcrEntityResultListener listener = SdkCommon.CommonHolder.INSTANCE.sdkOcrEntityResultListener;
        if (listener == null) {
            return;
        }
        Gson gson = new Gson();
        OcrResult ocrResult = gson.fromJson(resultString, c);
        OcrProcessResult ocrProcessResult = new OcrProcessResult(ocrResult.requestId, functionName);

        listener.onProcessSucceed(ocrResult, ocrProcessResult);

        //释放资源
        ResourceTracker.TrackerHolder.INSTANCE.release();
    }

    /**
     * Returns the first VIN found, in detection order and token order, or null when none matches;
     * textDetections must be non-null.
     */
    public static VinOcrResult findOcrResult(List<TextDetection> textDetections, String requestId) {
        for (TextDetection textDetection : textDetections) {
            String detectedText = textDetection.getDetectedText();

            if (TextUtils.isEmpty(detectedText)) {
                continue;
            }

            // A VIN needs 17 characters, so shorter texts cannot hold one.
            if (detectedText.length() < 17) {
                continue;
            }

            String re;
            // Every non-alphanumeric character becomes a space so splitting yields candidate
            // tokens, e.g. "VIN:ABC-12" becomes "VIN ABC 12" and splits into three tokens; empty
            // tokens from runs of spaces are later rejected by checkIsVIN.
            re = detectedText.replaceAll("[^a-zA-Z0-9]", " ");
            try {
                String[] strings = re.split(" ");
                for (String string : strings) {
                    VinOcrResult result = tryCreateVinOcrResult(string, requestId);
                    if (result != null) {
                        return result;
                    }
                }
            } catch (Exception e) {
                // A failure here is only logged and the loop moves on to the next detection.
                if (SdkLogger.LoggerHolder.INSTANCE.enabled) {
                    AiLog.error(TAG, "split fail e: " + e.getLocalizedMessage());
                }
            }
        }
        return null;
    }

    public static VinOcrResult tryCreateVinOcrResult(String s, String requestId) {
        String vin = s.trim();
        // For a 20-character token the first 3 characters are dropped; shorter tokens are checked
        // as they are and fail the length test.
        if (vin.length() > 17) {
            //只保留最后17位
            vin = vin.substring(vin.length() - 17, vin.length());
        }

        if (checkIsVIN(vin)) {
            VinOcrResult vinOcrResult = new VinOcrResult();
            vinOcrResult.setVin(vin);
            vinOcrResult.setRequestId(requestId);
            return vinOcrResult;
        } else {
            return null;
        }
    }

    /**
     * Rejects empty input and any length other than 17 before applying the pattern.
     */
    public static boolean checkIsVIN(String vin){
        //没输入返回false
        if(TextUtils.isEmpty(vin)){
            return  false;
        }
        //长度不是17返回false
        if(vin.length() != 17){
            return false;
        }
        //这里排除了I，O，Q
        String regex = "^[A-HJ-NPR-Z\\d]{17}$";
        return vin.matches(regex);
    }
}
