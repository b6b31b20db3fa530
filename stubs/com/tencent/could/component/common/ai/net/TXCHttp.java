// Stand-in for the Tencent AI common SDK (not served by Maven here): sends one request with HttpURLConnection; with the system property jiajiao.backend set, to that backend instead of the given host.
package com.tencent.could.component.common.ai.net;

import android.text.TextUtils;

import com.tencent.could.component.common.ai.eventreport.entry.NetWorkParam;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * Unlike the SDK's own client, this stub reads the jiajiao.backend system property and, when it is
 * set, sends only to that backend and never tries the backup URL.
 */
public class TXCHttp {

    /**
     * Blocks until answered. Each URL is tried 1 + retryTimes times; the backup URL only follows a
     * failed main URL and never when the backend property is set.
     */
    public static void sendRequest(NetWorkParam param, IJsonDataListener listener) {
        String backend = System.getProperty("jiajiao.backend");
        List<String> urls = new ArrayList<>();
        IOException failure = new IOException("no url");
        try {
            if (TextUtils.isEmpty(backend)) {
                urls.add(param.url);
                if (!TextUtils.isEmpty(param.backUpIpStringUrl)) {
                    urls.add(param.backUpIpStringUrl);
                }
            } else {
                URL to = new URL(backend);
                URL from = new URL(param.url);
                // Only the backend's protocol, host and port are used; the main URL's path and
                // query, such as /v1/x?a=1, are kept unchanged, so a backend on port 8080 receives
                // that same /v1/x?a=1 on port 8080.
                urls.add(new URL(to.getProtocol(), to.getHost(), to.getPort(), from.getFile()).toString());
            }
        } catch (IOException e) {
            listener.onFailed("NetworkError", e.getMessage());
            return;
        }
        for (String url : urls) {
            for (int i = 0; i <= param.retryTimes; i++) {
                try {
                    listener.onSuccess(send(url, param));
                    return;
                } catch (IOException e) {
                    failure = e;
                }
            }
        }
        listener.onFailed("NetworkError", failure.getMessage());
    }

    private static String send(String url, NetWorkParam param) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(param.httpMethod.name());
            if (connection instanceof HttpsURLConnection && !TextUtils.isEmpty(param.httpsVerifyHost)) {
                // A request to a literal address still checks the certificate against the service host.
                ((HttpsURLConnection) connection).setHostnameVerifier((host, session) ->
                        HttpsURLConnection.getDefaultHostnameVerifier().verify(param.httpsVerifyHost, session));
            }
            for (Map.Entry<String, String> header : param.requestHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (param.requestData != null) {
                connection.setDoOutput(true);
                if (param.gzip) {
                    connection.setRequestProperty("Content-Encoding", "gzip");
                }
                try (OutputStream out = param.gzip ? new GZIPOutputStream(connection.getOutputStream()) : connection.getOutputStream()) {
                    out.write(param.requestData.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
