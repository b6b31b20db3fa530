// Stand-in for the Tencent OCR SDK (not served by Maven here): builds the cloud request body and its TC3-HMAC-SHA256 signed headers.
package com.tencent.ocr.sdk.clip;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrType;
import com.tencent.ocr.sdk.common.SdkCommon;
import com.tencent.ocr.sdk.net.RequestBuildException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the OCR cloud request. buildPayload puts the Base64 picture and the current OCR type's
 * card side into a JSON body. buildHeaders signs that body with the TC3-HMAC-SHA256 scheme: it
 * derives the key by chaining HMAC-SHA256 over the UTC date, the service name and the request tag,
 * then adds the action, timestamp and optional token headers. Both methods read the shared
 * SdkCommon holder, so the config and an OCR type must be set before they are called.
 */
public class RequestSigner {

    private static final String HOST = "ocr.tencentcloudapi.com";
    private static final String CONTENT_TYPE = "application/json; charset=utf-8";

    /** A host is usable when its name resolves; with the backend property set every host is reached there. */
    public static boolean isHostAvailable(String host) {
        if (!TextUtils.isEmpty(System.getProperty("jiajiao.backend"))) {
            return true;
        }
        try {
            InetAddress.getByName(host);
            return true;
        } catch (UnknownHostException e) {
            return false;
        }
    }

    /** The JSON body that asks to recognise the Base64 picture as the current OCR type. */
    public static String buildPayload(String imageBase64) throws RequestBuildException {
        OcrType type = SdkCommon.CommonHolder.INSTANCE.ocrType;
        if (TextUtils.isEmpty(imageBase64) || type == null) {
            throw new RequestBuildException("no picture or OCR type to send", null);
        }
        JsonObject body = new JsonObject();
        body.addProperty("ImageBase64", imageBase64);
        body.addProperty("CardSide", type.cardSide);
        return body.toString();
    }

    public static HashMap<String, String> buildHeaders(String payload) throws RequestBuildException {
        OcrSDKConfig config = SdkCommon.CommonHolder.INSTANCE.config;
        if (config == null) {
            throw new RequestBuildException("OcrSDKKit is not initialised", null);
        }
        long timestamp = System.currentTimeMillis() / 1000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = format.format(new Date(timestamp * 1000));
        String scope = date + "/ocr/tc3_request";
        try {
            String canonicalRequest = "POST\n/\n\ncontent-type:" + CONTENT_TYPE + "\nhost:" + HOST + "\n\ncontent-type;host\n"
                    + sha256Hex(payload);
            String stringToSign = "TC3-HMAC-SHA256\n" + timestamp + "\n" + scope + "\n" + sha256Hex(canonicalRequest);
            byte[] key = hmac(("TC3" + config.secretKey).getBytes(StandardCharsets.UTF_8), date);
            key = hmac(hmac(key, "ocr"), "tc3_request");
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "TC3-HMAC-SHA256 Credential=" + config.secretId + "/" + scope
                    + ", SignedHeaders=content-type;host, Signature=" + hex(hmac(key, stringToSign)));
            headers.put("Content-Type", CONTENT_TYPE);
            headers.put("Host", HOST);
            headers.put("X-TC-Action", SdkCommon.CommonHolder.INSTANCE.ocrType.action);
            headers.put("X-TC-Timestamp", String.valueOf(timestamp));
            headers.put("X-TC-Version", "2018-11-19");
            headers.put("X-TC-Region", "ap-guangzhou");
            if (!TextUtils.isEmpty(config.tempToken)) {
                headers.put("X-TC-Token", config.tempToken);
            }
            return headers;
        } catch (GeneralSecurityException e) {
            throw new RequestBuildException("cannot sign the request", e);
        }
    }

    private static byte[] hmac(byte[] key, String message) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
    }

    private static String sha256Hex(String text) throws GeneralSecurityException {
        return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
