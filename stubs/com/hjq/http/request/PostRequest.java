// Stand-in for EasyHttp (com.hjq.http, not served here): parameters go into the body, as the api's
// BodyType says, unless a body is given.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import okhttp3.RequestBody;

public final class PostRequest extends HttpRequest<PostRequest> {
    public PostRequest(LifecycleOwner owner) {
        super(owner);
    }

    public PostRequest body(RequestBody body) {
        this.body = body;
        return this;
    }

    @Override
    protected String getMethod() {
        return "POST";
    }
}
