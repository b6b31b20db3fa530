/*
 * Builds one shared OkHttpClient and Gson and hands out Retrofit service proxies built on them,
 * cached per interface name plus base URL. Builder.build creates the singleton on its first call.
 * Later calls only update application, debug and networkAware, so the timeouts, certificates and
 * cache directory of the first build stay in effect. getInstance returns null until build has run.
 * Every request passes through three interceptors in order: URL rewrite via backendUrl, logging,
 * then time calibration.
 */
package com.quaranex.android.http.api;

import android.app.Application;
import android.text.TextUtils;

import com.quaranex.android.http.util.HttpsUtils;
import com.quaranex.android.http.util.NetWorkUtil;
import com.quaranex.android.util.time.TimeCalibrationInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiBox {
    private boolean debug;
    /**
     * Each timeout defaults to 10000 ms and is replaced only by a positive value from the Builder.
     */
    private int connectTimeout = 10000;
    private int writeTimeout = 10000;
    private int readTimeout = 10000;
    private boolean networkAware;
    private File cacheDir;
    /**
     * Keys are the interface's class name joined to the base URL.
     */
    private Map<String, Object> serviceCache;
    private final Gson gson;
    private final OkHttpClient okHttpClient;
    private final InputStream[] certificates;
    /**
     * Public, and reassigned by each later Builder.build call.
     */
    public Application application;

    private ApiBox(Builder builder) {
        this.debug = builder.debug;
        this.networkAware = builder.networkAware;
        this.application = builder.application;
        this.cacheDir = builder.cacheDir;
        this.certificates = builder.certificates;
        serviceCache = new HashMap<>();
        // The Builder's default of 0, or any negative value, keeps the 10000 ms default.
        if (builder.connectTimeout > 0) {
            this.connectTimeout = builder.connectTimeout;
        }
        if (builder.writeTimeout > 0) {
            this.writeTimeout = builder.writeTimeout;
        }
        if (builder.readTimeout > 0) {
            this.readTimeout = builder.readTimeout;
        }
        // Gson and the client are built only once, here; later builds reuse them.
        gson = createGson();
        okHttpClient = createOkHttpClient();
    }

    private Interceptor cacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            if (!NetWorkUtil.isNetworkConnected(application)) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }

            Response response = chain.proceed(request);
            //网络可用
            if (NetWorkUtil.isNetworkConnected(application)) {
                int maxAge = 60 * 60; // 1小时
                response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                // 没网，设置超时为4周
                int maxStale = 60 * 60 * 24 * 28;
                response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
            return response;
        }
    };

    private static class SingletonHolder {
        private static ApiBox instance;
    }

    public static ApiBox getInstance() {
        return SingletonHolder.instance;
    }

    private OkHttpClient createOkHttpClient() {
        //通过传入特定证书的流来加载证书
        SSLSocketFactory sslSocketFactory = null;
        // With certificate streams, HTTPS uses the socket factory HttpsUtils builds from them;
        // otherwise OkHttp's default is kept.
        if (certificates != null) {
            sslSocketFactory = com.quaranex.android.http.util.HttpsUtils.getSslSocketFactory(certificates);
        }

        createCache();
        // Application interceptors run in the order they are added, so logging and time
        // calibration see the URL after backendUrl has rewritten it.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(backendUrl(chain.request().url().toString())).build()))
                .addInterceptor(createLoggingInterceptor())
                .addInterceptor(createTimeCalibrationInterceptor());
        builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true);
        if (sslSocketFactory != null) {
            builder.sslSocketFactory(sslSocketFactory);
        }
        return builder.build();
    }

    private HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY logs headers and bodies; BASIC logs only the request line and the response status,
        // size and time.
        if (debug) {
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        }
        return interceptor;
    }

    private Cache createCache() {
        // 100 * 1024 * 1024 = 104,857,600 bytes.
        final int cacheSize = 100 * 1024 * 1024;
        return new Cache(cacheDir, cacheSize);
    }


    private Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        return builder.disableHtmlEscaping().create();
    }

    private Interceptor createTimeCalibrationInterceptor() {
        return new TimeCalibrationInterceptor();
    }

    public <T> T createService(Class<T> cls, String base) {
        // TextUtils.isEmpty covers null, so a null base becomes "" for both the cache key and
        // baseUrl.
        if (TextUtils.isEmpty(base)) {
            base = "";
        }

        // Plain concatenation: class "a.Api" with base "b" gives key "a.Apib". The same interface
        // with two bases yields two separate services.
        Object cache = serviceCache.get(cls.getName() + base);
        if (cache != null) {
            return (T) cache;
        }
        // Each miss builds a new Retrofit sharing the one client and Gson; the RxJava2 adapter
        // lets service methods return Rx types.
        T service = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(base)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(cls);
        serviceCache.put(cls.getName() + base, service);
        return service;
    }

    /**
     * Replaces scheme, host and port of url with those of the system property "jiajiao.backend"
     * (e.g. "http://localhost:8080") when it is set, so runs and tests reach a local backend.
     */
    public static String backendUrl(String url) {
        // If the property is unset, the default "" fails to parse, so backend is null and the URL
        // is returned unchanged.
        HttpUrl backend = HttpUrl.parse(System.getProperty("jiajiao.backend", ""));
        HttpUrl target = HttpUrl.parse(url);
        if (backend == null || target == null) {
            return url;
        }
        // Only scheme, host and port are replaced; path, query and fragment are kept.
        // backend.port() yields the scheme's default port when none is written, for example 80 for
        // http.
        return target.newBuilder().scheme(backend.scheme()).host(backend.host()).port(backend.port()).build().toString();
    }

    public boolean isDebug() {
        return debug;
    }

    public static final class Builder {
        private boolean debug;
        private int connectTimeout;
        private int writeTimeout;
        private int readTimeout;
        /**
         * Defaults to true.
         */
        private boolean networkAware = true;
        private File cacheDir;
        private Application application;
        private InputStream[] certificates;

        public Builder setApplication(Application application) {
            this.application = application;
            // This is the only place cacheDir is set: a "cache" folder inside the application's
            // cache directory.
            cacheDir = new File(application.getCacheDir(), "cache");
            return this;
        }

        public ApiBox build() {
            if (SingletonHolder.instance == null) {
                SingletonHolder.instance = new ApiBox(this);
            } else {
                // An existing instance keeps its client, Gson, timeouts, certificates and
                // cacheDir; only these three fields change.
                SingletonHolder.instance.application = this.application;
                SingletonHolder.instance.debug = this.debug;
                SingletonHolder.instance.networkAware = this.networkAware;
            }
            return SingletonHolder.instance;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setWriteTimeout(int writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }
    }


}
