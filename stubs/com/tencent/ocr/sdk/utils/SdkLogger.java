// Stand-in for the Tencent OCR SDK (not served by Maven here): its switchable logger.
package com.tencent.ocr.sdk.utils;

import com.tencent.could.component.common.ai.log.AiLog;

public class SdkLogger {

    public boolean enabled = true;

    public void logError(String message) {
        if (enabled) {
            AiLog.error("OcrSdk", message);
        }
    }

    public static class LoggerHolder {
        public static final SdkLogger INSTANCE = new SdkLogger();
    }
}
