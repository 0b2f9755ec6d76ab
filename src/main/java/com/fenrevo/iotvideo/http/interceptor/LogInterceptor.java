/*
 * Logs each call passing through this OkHttp interceptor: method and URL, header names with masked
 * values, request body length, elapsed time and response body length. The response body is
 * buffered in full and measured from a copy, so the caller still receives it unread.
 */
package com.fenrevo.iotvideo.http.interceptor;

import android.text.TextUtils;

import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LogInterceptor implements Interceptor {

    public static final String TAG = "AccountMgrLog";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long startTime = System.currentTimeMillis();

        RequestBody body = request.body();
        String bodyContent = "";
        if (body != null) {
            // The request body is serialized into a scratch buffer only to count its characters;
            // its text is never logged.
            BufferedSink buffer = new Buffer();
            body.writeTo(buffer);
            bodyContent = buffer.getBuffer().readUtf8();
        }
        LogUtils.i(TAG, String.format("HttpType:%s -- HttpUrl:%s", request.method(), request.url()));
        Headers headers = request.headers();
        for (int i = 0, size = headers.size(); i < size; i++) {
            // Present values print as "***" and empty ones as nothing, so header contents never
            // reach the log.
            LogUtils.i(TAG, headers.name(i) + ":" + (TextUtils.isEmpty(headers.value(i)) ? "" : "***"));
        }
        if (!TextUtils.isEmpty(bodyContent)) {
            LogUtils.i(TAG, "bodyContent length:" + bodyContent.length());
        }

        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            LogUtils.e(TAG, "Http failed:" + e.getMessage());
            // Logged and rethrown unchanged; no timing is logged for a failed call.
            throw e;
        }
        long endTime = System.currentTimeMillis();
        LogUtils.i(TAG, "endRequest HttpUrl:" + response.request().url());
        LogUtils.i(TAG, "requestTime:" + (endTime - startTime) + "ms");

        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE bytes pulls the whole body into the source's buffer;
            // reading a clone leaves that buffer intact for the caller.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.getBuffer();
            MediaType contentType = responseBody.contentType();
            long contentLength = responseBody.contentLength();

            Charset charset = StandardCharsets.UTF_8;
            if (contentType != null) {
                charset = contentType.charset(charset);
            }

            // An unknown length is -1 and still passes; only a declared empty body is skipped.
            if (0 != contentLength) {
                LogUtils.i(TAG, "response length:" + buffer.clone().readString(charset).length());
            }
        }

        return response;
    }
}
