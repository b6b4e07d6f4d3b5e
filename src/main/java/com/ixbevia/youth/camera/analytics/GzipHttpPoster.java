/*
 * Replaces the analytics SDK's upload step. post gzips the raw message, Base64-encodes it and
 * URL-encodes that into a form body flagged gzip=1. It then posts the body with the cached user
 * agent and turns any status other than 200 into an exception for the SDK. The OkHttpClient is
 * built on the first post with the SSL socket factory and trust manager from HttpSslFactory, and
 * is reused after that.
 */
package com.ixbevia.youth.camera.analytics;

import android.text.TextUtils;
import android.util.Base64;

import com.ixbevia.youth.camera.core.UserAgentCache;
import com.hjq.http.ssl.HttpSslConfig;
import com.hjq.http.ssl.HttpSslFactory;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GzipHttpPoster implements SensorsDataAPI.HttpPostHooker {
    private OkHttpClient httpClient;

    @Override
    public void post(String serverUrl, String rawMessage) throws Exception {
        String newMessage = gzipEncode(rawMessage);
        // A null or empty message, or a failed compression, gives null here, so nothing is sent
        // and no error reaches the caller.
        if (TextUtils.isEmpty(newMessage)) return;
        String postBody;
        // The Base64 text can contain '+', '/' and '=', which must be URL-encoded to survive as
        // the data_list form value.
        postBody = "gzip=1&data_list=" + URLEncoder.encode(newMessage, "utf-8");

        MediaType type = MediaType.parse("application/x-www-form-urlencoded");
        RequestBody body = RequestBody.create(type, postBody);
        Request.Builder request = new Request.Builder()
                .url(serverUrl)
                .addHeader("Accept-Encoding", "gzip")
                .addHeader("User-Agent", UserAgentCache.getUserAgent())
                .post(body);

        // execute blocks the calling thread until the response arrives; network failures propagate
        // as IOException to the SDK.
        Response response = getHttpClient().newCall(request.build()).execute();
        try {
            if (response.code() != 200) {
                throw new Exception("response error " + response.message());
            }
        } finally {
            // Closing in finally releases the connection whether or not the status check throws.
            response.close();
        }
    }

    /**
     * Created once on first use and kept in the field, so every later post shares the same client
     * and its SSL setup.
     */
    private OkHttpClient getHttpClient() {
        if (httpClient == null) {
            final OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            final HttpSslConfig factory = HttpSslFactory.generateSslConfig();
            builder.sslSocketFactory(factory.getSslSocketFactory(), factory.getTrustManager());
            httpClient = builder.build();
        }
        return httpClient;
    }

    public static String gzipEncode(String unGzipStr) {
        // Returns null for null or empty input and on IOException; otherwise returns the
        // gzip-compressed bytes as single-line Base64 text.
        if (TextUtils.isEmpty(unGzipStr)) return null;
        try {
            // 创建一个新的 byte 数组输出流
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // 创建一个 GZIPOutputStream 流对象，将其包装在 ByteArrayOutputStream 对象的外层
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            // 使用 write() 方法将字符串写入流
            gzipOutputStream.write(unGzipStr.getBytes());
            // close finishes the gzip stream and writes its trailer, so it must come before
            // toByteArray or the data would be cut short.
            gzipOutputStream.close();
            // 使用 toByteArray() 方法获取字节数组
            byte[] encode = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            // NO_WRAP keeps the Base64 output on one line with no newline characters inside the
            // form value.
            return new String(Base64.encode(encode, Base64.NO_WRAP));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
