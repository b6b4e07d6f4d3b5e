// Stand-in for EasyHttp (com.hjq.http, not served here): builds an OkHttp call from an api object
// (its host, path, body type and non-@HttpIgnore fields), runs it off the main thread, hands the
// response to the configured IRequestHandler and calls the listener back on the main thread while
// the owner's lifecycle is not destroyed.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestHost;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.config.IRequestType;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Setters return the request for chaining and must be called before request(), which builds the
 * OkHttp request at once on the calling thread, adds the request to a list shared by every request
 * so cancelTag can find it, and runs it on a shared daemon pool. cancel() sets a flag that stops
 * further retries and drops any callback not yet delivered. EasyHttp also calls the listener's
 * onStart before the call and onEnd after it; this stub calls only onSucceed or onFail.
 */
@SuppressWarnings("unchecked")
public abstract class HttpRequest<T extends HttpRequest<?>> {

    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "EasyHttp");
        thread.setDaemon(true);
        return thread;
    });
    private static final List<HttpRequest<?>> RUNNING = new ArrayList<>();

    private final LifecycleOwner owner;
    private Object tag;
    private IRequestApi api;
    protected RequestBody body;
    private volatile Call call;
    private volatile boolean cancelled;

    protected HttpRequest(LifecycleOwner owner) {
        this.owner = owner == null ? ApplicationLifecycle.getInstance() : owner;
    }

    protected abstract String getMethod();

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T api(IRequestApi api) {
        this.api = api;
        return (T) this;
    }

    public IRequestApi getRequestApi() {
        return api;
    }

    public LifecycleOwner getLifecycleOwner() {
        return owner;
    }

    public Object getTag() {
        return tag;
    }

    public static void cancelTag(Object tag) {
        List<HttpRequest<?>> matches = new ArrayList<>();
        synchronized (RUNNING) {
            for (HttpRequest<?> request : RUNNING) {
                if (tag != null && tag.equals(request.tag)) {
                    matches.add(request);
                }
            }
        }
        for (HttpRequest<?> request : matches) {
            request.cancel();
        }
    }

    public void cancel() {
        cancelled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    public void request(OnHttpListener<?> listener) {
        final OnHttpListener<Object> callback = (OnHttpListener<Object>) listener;
        final Type type = resultType(listener);
        final Request request;
        try {
            request = createRequest();
        } catch (Exception e) {
            post(() -> {
                if (callback != null) {
                    callback.onFail(e);
                }
            });
            return;
        }
        bindLifecycle();
        synchronized (RUNNING) {
            RUNNING.add(this);
        }
        EXECUTOR.execute(() -> {
            try {
                execute(request, callback, type);
            } finally {
                synchronized (RUNNING) {
                    RUNNING.remove(this);
                }
            }
        });
    }

    private void execute(Request request, OnHttpListener<Object> callback, Type type) {
        EasyConfig config = EasyConfig.getInstance();
        IRequestHandler handler = config.getHandler();
        IRequestInterceptor interceptor = config.getInterceptor();
        int retries = config.getRetryCount();
        while (!cancelled) {
            call = config.getClient().newCall(request);
            try (Response response = call.execute()) {
                Response intercepted = interceptor == null ? response : interceptor.interceptResponse(this, response);
                Object result = handler.requestSucceed(this, intercepted, type);
                post(() -> {
                    if (callback != null) {
                        callback.onSucceed(result);
                    }
                });
                return;
            } catch (SocketTimeoutException e) {
                if (retries-- > 0 && !cancelled) {
                    log("retry after timeout: " + request.url());
                    sleep(config.getRetryTime());
                    continue;
                }
                fail(handler, callback, e);
                return;
            } catch (Exception e) {
                fail(handler, callback, e);
                return;
            }
        }
    }

    private void fail(IRequestHandler handler, OnHttpListener<Object> callback, Exception e) {
        log("failed: " + e);
        Exception error = handler.requestFail(this, e);
        post(() -> {
            if (callback != null) {
                callback.onFail(error);
            }
        });
    }

    private Request createRequest() throws Exception {
        if (api == null) {
            throw new IllegalArgumentException("The request api is null");
        }
        EasyConfig config = EasyConfig.getInstance();
        IRequestHost host = api instanceof IRequestHost ? (IRequestHost) api : config.getServer();
        IRequestType kind = api instanceof IRequestType ? (IRequestType) api : config.getServer();
        BodyType bodyType = kind == null || kind.getBodyType() == null ? BodyType.FORM : kind.getBodyType();
        String url = (host == null || host.getHost() == null ? "" : host.getHost()) + api.getApi();
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("Bad request url: " + url);
        }

        HttpParams params = new HttpParams();
        // Every field that passes this filter becomes a parameter under its own name. EasyHttp
        // also reads @HttpRename, which sends a field under another key, and @HttpHeader, which
        // sends it as a header instead of a parameter; this stub honours neither.
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.getName().contains("$") || field.isAnnotationPresent(HttpIgnore.class)
                        || params.getParams().containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                params.put(field.getName(), field.get(api));
            }
        }
        HttpHeaders headers = new HttpHeaders();
        for (Map.Entry<String, String> entry : config.getHeaders().entrySet()) {
            headers.put(entry.getKey(), entry.getValue());
        }
        IRequestInterceptor interceptor = config.getInterceptor();
        if (interceptor != null) {
            interceptor.interceptArguments(this, params, headers);
        }

        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> entry : headers.getHeaders().entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        if ("GET".equals(getMethod())) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            builder.url(urlBuilder.build()).get();
        } else {
            builder.url(httpUrl).method(getMethod(), body != null ? body : createBody(params, bodyType));
        }
        if (tag != null) {
            builder.tag(tag);
        }
        Request request = builder.build();
        if (interceptor != null) {
            request = interceptor.interceptRequest(this, request);
        }
        log(request.method() + " " + request.url());
        return request;
    }

    private static RequestBody createBody(HttpParams params, BodyType bodyType) {
        if (bodyType == BodyType.JSON) {
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    new Gson().toJson(params.getParams()));
        }
        boolean multipart = false;
        for (Object value : params.getParams().values()) {
            multipart |= value instanceof File;
        }
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            return form.build();
        }
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof File) {
                File file = (File) value;
                String mime = URLConnection.guessContentTypeFromName(file.getName());
                parts.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse(mime == null ? "application/octet-stream" : mime), file));
            } else {
                parts.addFormDataPart(entry.getKey(), String.valueOf(value));
            }
        }
        return parts.build();
    }

    /** The type argument the listener gives OnHttpListener, e.g. BaseResponse<TabData>. */
    static Type resultType(Object listener) {
        if (listener == null) {
            return Object.class;
        }
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == OnHttpListener.class) {
                    Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                    return argument instanceof Class || argument instanceof ParameterizedType ? argument : Object.class;
                }
            }
        }
        return Object.class;
    }

    private void bindLifecycle() {
        if (owner instanceof ApplicationLifecycle || Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    cancel();
                }
            }
        });
    }

    void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!cancelled && owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                runnable.run();
            }
        });
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static void log(String message) {
        try {
            if (EasyConfig.getInstance().isLogEnabled()) {
                Log.d("EasyHttp", message);
            }
        } catch (IllegalStateException ignored) {
        }
    }
}
