/*
 * Reads the whole response body into a string, then parses it with Gson into the type given at
 * construction. A read failure is logged and rethrown. The body is closed in a finally block.
 */
package com.quaranex.android.http.converter;

import android.util.Log;

import com.quaranex.android.http.util.TagLibUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 将请求返回值解析为目标类型
 */
public class ResponseConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    ResponseConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String result;
        try {
            // string() loads the entire body into memory at once.
            result = value.string();
        } catch (IOException e) {
            e.printStackTrace();
            TagLibUtil.logError("请求成功，获取返回值失败");
            throw e;
        }

        Log.i("thread", Thread.currentThread().getName());
        try {
            return gson.fromJson(result, type);
        } finally {
            // Runs even when fromJson throws, so the body is always released.
            value.close();
        }
    }


}
