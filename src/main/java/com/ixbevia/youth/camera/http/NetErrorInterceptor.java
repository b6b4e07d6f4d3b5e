/*
 * Times each outgoing HTTP call and hands the outcome to NetErrorReporter. On success the reporter
 * receives the response, and whatever it returns is sent back up the chain. On failure it receives
 * a null response plus a text trace, and the exception is then rethrown unchanged.
 */
package com.ixbevia.youth.camera.http;

import com.ixbevia.youth.camera.net.report.NetErrorReporter;
import com.ixbevia.youth.camera.util.TimeSync;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetErrorInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        try {
            Response response = chain.proceed(request);
            long end = System.currentTimeMillis();
            return NetErrorReporter.interceptResponse(start, end, request, response, null);
        } catch (Exception e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(e.getMessage());
            // Frames are joined with a tab-prefixed "at" and no line breaks, so the whole trace
            // fits in one string.
            for (StackTraceElement element : e.getStackTrace()) {
                stringBuilder.append("\tat ").append(element);
            }
            NetErrorReporter.interceptResponse(start, System.currentTimeMillis(), request, null, stringBuilder.toString());
            // Reporting never swallows the failure; the caller still sees the original exception,
            // and Java's precise rethrow lets the method keep declaring only IOException.
            throw e;
        }
    }
}
