/*
 * As an IRequestHandler, requestSucceed turns a raw reply into the listener's declared type, and
 * requestFail hands every error back as an HttpException. A non-2xx status, an empty or
 * unparseable body, and a BaseResponse whose code HttpDataUtil rejects each become an exception
 * instead of a value.
 */
package com.ixbevia.youth.camera.http;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.HttpException;
import com.hjq.http.request.HttpRequest;
import com.ixbevia.lib.common.model.BaseResponse;
import com.ixbevia.youth.camera.http.exception.ResultException;

import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns every reply into the listener's type: the body text for String listeners, otherwise the
 * Gson bean. A BaseResponse whose code is not a success code fails with ResultException, so
 * listeners' onSucceed only sees successful answers.
 */
public final class RequestHandler implements IRequestHandler {

    private final Gson gson = new Gson();

    public RequestHandler(Application application) {
    }

    @Override
    public Object requestSucceed(HttpRequest<?> httpRequest, Response response, Type type) throws Exception {
        if (!response.isSuccessful()) {
            throw new HttpException("HTTP " + response.code() + " " + response.message());
        }
        ResponseBody body = response.body();
        // A response body can be read only once, so the text is kept here for both branches. A
        // missing body counts as empty text.
        String text = body == null ? "" : body.string();
        // String or Object listeners get the raw text, even when it is empty.
        if (String.class.equals(type) || Object.class.equals(type)) {
            return text;
        }
        if (TextUtils.isEmpty(text)) {
            throw new HttpException("Empty response body");
        }
        Object result;
        try {
            result = gson.fromJson(text, type);
        } catch (JsonParseException e) {
            throw new HttpException("Unreadable response body", e);
        }
        // For example, a parsed BaseResponse with a code that isRequestSucceed rejects throws a
        // ResultException carrying the whole model, so its code and msg remain available on the
        // failure path.
        if (result instanceof BaseResponse && !HttpDataUtil.INSTANCE.isRequestSucceed(((BaseResponse<?>) result).getCode())) {
            BaseResponse<?> model = (BaseResponse<?>) result;
            throw new ResultException(model.getMsg(), model);
        }
        return result;
    }

    @Override
    public Exception requestFail(HttpRequest<?> httpRequest, Exception e) {
        if (e instanceof HttpException) {
            return e;
        }
        // Any other exception is wrapped, with toString used when it has no message.
        return new HttpException(e.getMessage() == null ? e.toString() : e.getMessage(), e);
    }
}
