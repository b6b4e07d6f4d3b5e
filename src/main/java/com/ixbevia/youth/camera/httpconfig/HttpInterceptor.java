/*
 * Adds the stored login token as a "token" header to each outgoing request. This is skipped when
 * no token is stored, when the stored text is the literal "null", or when the request already
 * carries its own token header, which then wins.
 */
package com.ixbevia.youth.camera.httpconfig;

import android.text.TextUtils;

import com.ixbevia.lib.data.KeyValueProxy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the login token LoginManager stores under KEY_TOKEN with every request while logged in.
 */
public class HttpInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = KeyValueProxy.Companion.getInstance().getString("KEY_TOKEN", null);
        if (TextUtils.isEmpty(token) || "null".equals(token) || request.header("token") != null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("token", token).build());
    }
}
