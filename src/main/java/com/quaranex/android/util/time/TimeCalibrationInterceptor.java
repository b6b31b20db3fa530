package com.quaranex.android.util.time;

import java.io.IOException;
import java.util.Date;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the difference between the server clock (Date header of each response) and the device
 * clock, so currentTimeMillis() gives server time.
 */
public class TimeCalibrationInterceptor implements Interceptor {
    private static volatile long offset;

    public static long currentTimeMillis() {
        return System.currentTimeMillis() + offset;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        Date serverDate = response.headers().getDate("Date");
        if (serverDate != null) {
            offset = serverDate.getTime() - System.currentTimeMillis();
        }
        return response;
    }
}
