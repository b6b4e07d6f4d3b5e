/*
 * Builds one OkHttpClient and hands it to EasyConfig together with the server, the request
 * handler, retry settings and a global User-Agent header. getClient creates the client lazily on
 * its first call and caches it in a static field, so init and any later getClient caller share the
 * same instance. Debug builds also get logging and a generated SSL configuration.
 */
package com.ixbevia.youth.camera.httpconfig;

import android.app.Application;

import com.ixbevia.lib.common.util.AppUtils;
import com.ixbevia.youth.camera.core.UserAgentCache;
import com.ixbevia.youth.camera.http.NetErrorInterceptor;
import com.ixbevia.youth.camera.http.ReleaseServer;
import com.ixbevia.youth.camera.http.RequestHandler;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.HttpRequest;
import com.hjq.http.ssl.HttpSslConfig;
import com.hjq.http.ssl.HttpSslFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpConfig {
    /**
     * Cached client: null until the first getClient or init call and never reset afterwards.
     */
    private static OkHttpClient client;

    public static void init(Application application){
        // Failed requests are retried twice, 2000 ms apart. The User-Agent value is read from
        // UserAgentCache once, when init runs, so this header does not see later changes to it.
        EasyConfig.with(getClient())
                .setLogEnabled(AppUtils.isDebugMode())
                .setServer(new ReleaseServer())
                .setHandler(new RequestHandler(AppUtils.getApplication()))
                .setInterceptor(new IRequestInterceptor() {
                    @Override
                    public void interceptArguments(HttpRequest<?> httpRequest, HttpParams params, HttpHeaders headers) {

                    }

                    @Override
                    public Request interceptRequest(HttpRequest request, Request result) {
                        return IRequestInterceptor.super.interceptRequest(request, result);
                    }

                    @Override
                    public Response interceptResponse(HttpRequest request, Response result) {
                        return IRequestInterceptor.super.interceptResponse(request, result);
                    }
                })
                .setRetryCount(2)
                .setRetryTime(2000)
                .addHeader("User-Agent", UserAgentCache.getUserAgent()).into(); // 添加全局请求头
    }


    /**
     * Returns the cached client, building it only on the first call.
     */
    public static OkHttpClient getClient(){
        if (client == null) {
            client = createClient();
        }
        return client;
    }

    /**
     * Repeats the null check, so a direct call does not replace a client that already exists.
     */
    private static OkHttpClient createClient(){
        if(client == null){
            // Connect and read timeouts are 10 000 ms; the write timeout is 10 * 10000 = 100 000
            // ms.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                    .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                    .writeTimeout(10 * 10000, TimeUnit.MILLISECONDS);
            // Only in debug mode are the socket factory and trust manager taken from
            // HttpSslFactory.generateSslConfig(); otherwise OkHttp's defaults stay.
            if (AppUtils.isDebugMode()) {
                HttpSslConfig sslConfig =  HttpSslFactory.generateSslConfig();
                builder.sslSocketFactory(sslConfig.getSslSocketFactory(), sslConfig.getTrustManager());
            }
            // Application interceptors run in the order they are added, so for every call
            // HttpInterceptor runs before NetErrorInterceptor.
            builder.addInterceptor(new HttpInterceptor());
            builder.addInterceptor(new NetErrorInterceptor());
            client = builder.build();
        }
        return client;
    }
}
