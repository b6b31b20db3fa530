/*
 * Picks a reachable OCR host, signs the request payload and POSTs it over HTTPS, with outcomes
 * delivered to the caller's listener. The host is chosen by checking two domains in fixed order,
 * falling back to a fixed IP address when neither is available. The body and headers both come
 * from the signer so they stay in step. A failure to build the signed request is reported through
 * the listener's onFailed instead of being thrown out of run.
 */
package com.tencent.ocr.sdk.net;

import android.text.TextUtils;

import com.tencent.could.component.common.ai.eventreport.entry.NetWorkParam;
import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.could.component.common.ai.net.HttpMethod;
import com.tencent.could.component.common.ai.net.IJsonDataListener;
import com.tencent.could.component.common.ai.net.TXCHttp;
import com.tencent.ocr.sdk.clip.RequestSigner;
import com.tencent.ocr.sdk.utils.SdkLogger;

import java.util.HashMap;

/****************
 *
 * 调用Ocr接口的task
 */
public final class SendRequestTask implements Runnable {
    public final String payload;

    public final IJsonDataListener listener;

    public SendRequestTask(final String payload, final IJsonDataListener listener) {
        this.payload = payload;
        this.listener = listener;
    }

    @Override
    public void run() {
        // An empty string means no host has been chosen yet, which the isEmpty check below relies
        // on.
        String ocrRequestUrl = "";
        //依次检查各个域名，取其中可用的一个
        if (RequestSigner.isHostAvailable("ocr.tencentcloudapi.com")) {
            ocrRequestUrl = "ocr.tencentcloudapi.com";
        } else if (RequestSigner.isHostAvailable("ocr.ap-guangzhou.tencentcloudapi.com")) {
            ocrRequestUrl = "ocr.ap-guangzhou.tencentcloudapi.com";
        }
        // Reached only when both availability checks fail.
        if (TextUtils.isEmpty(ocrRequestUrl)) {
            if (SdkLogger.LoggerHolder.INSTANCE.enabled) {
                AiLog.error("NetWorkManager", "all host get error!");
            }
            //当所有host都无效时，使用默认的ip
            ocrRequestUrl = "203.195.142.28";
        }

        // Whichever choice was made, only the scheme is added, so the URL has no path.
        String tmpUrl = "https://" + ocrRequestUrl;
        SdkLogger logger = SdkLogger.LoggerHolder.INSTANCE;
        String useUrlMessage = "use current url: " + tmpUrl;
        if (logger.enabled) {
            AiLog.error("NetWorkManager", useUrlMessage);
        }

        try {
            // The headers are built from the built payload string, and that same string is sent as
            // the body, so the signature covers exactly what goes over the wire.
            String strPayload = RequestSigner.buildPayload(payload);
            HashMap<String, String> headers = RequestSigner.buildHeaders(strPayload);

            // Two retries are requested, TLS host verification stays pinned to the first domain
            // even when the URL is the fallback IP, and a second IP URL is supplied as backup.
            NetWorkParam netWorkParam = NetWorkParam.NetWorkParamBuilder.newBuilder()
                    .setUrl(tmpUrl)
                    .setHttpMethod(HttpMethod.POST)
                    .setRequestData(strPayload)
                    .setGzip(false)//不要gzip压缩请求
                    .setRequestHeaders(headers)
                    .setRetryTimes(2)
                    .setHttpsVerifyHost("ocr.tencentcloudapi.com")
                    .setBackUpIpStringUrl("https://111.230.161.197")
                    .createNetWorkParam();


            // Success or failure from the HTTP layer reaches the listener through the DataCallback
            // wrapper.
            TXCHttp.sendRequest(netWorkParam, new DataCallback(listener));
        } catch (RequestBuildException e) {
            // Nothing is sent in this case; the listener gets the code RequestBuildError with the
            // exception message.
            SdkLogger.LoggerHolder.INSTANCE.logError(e.getMessage());
            listener.onFailed("RequestBuildError", e.getMessage());
        }
    }
}
