// Stand-in for the Tencent OCR SDK (not served by Maven here): a request that cannot be built.
package com.tencent.ocr.sdk.net;

public class RequestBuildException extends Exception {

    public RequestBuildException(String message, Throwable cause) {
        super(message, cause);
    }
}
