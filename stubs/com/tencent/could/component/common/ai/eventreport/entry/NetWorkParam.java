// Stand-in for the Tencent AI common SDK (not served by Maven here): what one HTTP request sends and where.
package com.tencent.could.component.common.ai.eventreport.entry;

import com.tencent.could.component.common.ai.net.HttpMethod;

import java.util.HashMap;

public class NetWorkParam {

    public final String url;
    public final HttpMethod httpMethod;
    public final String requestData;
    public final boolean gzip;
    public final HashMap<String, String> requestHeaders;
    public final int retryTimes;
    public final String httpsVerifyHost;
    public final String backUpIpStringUrl;

    private NetWorkParam(NetWorkParamBuilder b) {
        url = b.url;
        httpMethod = b.httpMethod;
        requestData = b.requestData;
        gzip = b.gzip;
        requestHeaders = b.requestHeaders;
        retryTimes = b.retryTimes;
        httpsVerifyHost = b.httpsVerifyHost;
        backUpIpStringUrl = b.backUpIpStringUrl;
    }

    public static class NetWorkParamBuilder {

        private String url;
        private HttpMethod httpMethod = HttpMethod.POST;
        private String requestData;
        private boolean gzip;
        private HashMap<String, String> requestHeaders = new HashMap<>();
        private int retryTimes;
        private String httpsVerifyHost;
        private String backUpIpStringUrl;

        public static NetWorkParamBuilder newBuilder() {
            return new NetWorkParamBuilder();
        }

        public NetWorkParamBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public NetWorkParamBuilder setHttpMethod(HttpMethod httpMethod) {
            this.httpMethod = httpMethod;
            return this;
        }

        public NetWorkParamBuilder setRequestData(String requestData) {
            this.requestData = requestData;
            return this;
        }

        public NetWorkParamBuilder setGzip(boolean gzip) {
            this.gzip = gzip;
            return this;
        }

        public NetWorkParamBuilder setRequestHeaders(HashMap<String, String> requestHeaders) {
            this.requestHeaders = requestHeaders;
            return this;
        }

        public NetWorkParamBuilder setRetryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
            return this;
        }

        public NetWorkParamBuilder setHttpsVerifyHost(String httpsVerifyHost) {
            this.httpsVerifyHost = httpsVerifyHost;
            return this;
        }

        public NetWorkParamBuilder setBackUpIpStringUrl(String backUpIpStringUrl) {
            this.backUpIpStringUrl = backUpIpStringUrl;
            return this;
        }

        public NetWorkParam createNetWorkParam() {
            return new NetWorkParam(this);
        }
    }
}
