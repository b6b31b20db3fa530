// Stand-in for the Tencent OCR SDK (not served by Maven here): the cloud credentials and recognition setup.
package com.tencent.ocr.sdk.common;

public class OcrSDKConfig {

    public final String secretId;
    public final String secretKey;
    public final String tempToken;
    public final OcrType ocrType;
    public final OcrModeType modeType;

    private OcrSDKConfig(Builder b) {
        secretId = b.secretId;
        secretKey = b.secretKey;
        tempToken = b.tempToken;
        ocrType = b.ocrType;
        modeType = b.modeType;
    }

    public static Builder newBuilder(String secretId, String secretKey, String tempToken) {
        return new Builder(secretId, secretKey, tempToken);
    }

    public static class Builder {

        private final String secretId;
        private final String secretKey;
        private final String tempToken;
        private OcrType ocrType;
        private OcrModeType modeType;

        private Builder(String secretId, String secretKey, String tempToken) {
            this.secretId = secretId;
            this.secretKey = secretKey;
            this.tempToken = tempToken;
        }

        public Builder setOcrType(OcrType ocrType) {
            this.ocrType = ocrType;
            return this;
        }

        public Builder setModeType(OcrModeType modeType) {
            this.modeType = modeType;
            return this;
        }

        public OcrSDKConfig build() {
            return new OcrSDKConfig(this);
        }
    }
}
