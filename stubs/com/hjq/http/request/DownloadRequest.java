// Stand-in for EasyHttp (com.hjq.http, not served here): downloads a URL into a file over the
// configured OkHttp client, reporting progress on the main thread.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadRequest {

    private final LifecycleOwner owner;
    private HttpMethod method = HttpMethod.GET;
    private File file;
    private String url;
    private OnDownloadListener listener;

    public DownloadRequest(LifecycleOwner owner) {
        this.owner = owner == null ? ApplicationLifecycle.getInstance() : owner;
    }

    public DownloadRequest method(HttpMethod method) {
        this.method = method;
        return this;
    }

    public DownloadRequest file(File file) {
        this.file = file;
        return this;
    }

    public DownloadRequest url(String url) {
        this.url = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public DownloadRequest start() {
        post(() -> listener.onStart(file));
        HttpRequest.EXECUTOR.execute(this::download);
        return this;
    }

    private void download() {
        try {
            // In this stub the request carries none of EasyConfig's headers and passes through no
            // interceptor, unlike EasyHttp, whose requests get both.
            Request.Builder builder = new Request.Builder().url(url);
            if (method == HttpMethod.POST) {
                builder.post(RequestBody.create(null, new byte[0]));
            }
            try (Response response = EasyConfig.getInstance().getClient().newCall(builder.build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " " + response.message());
                }
                File parent = file.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IOException("Cannot create " + parent);
                }
                long total = body.contentLength();
                long done = 0;
                int reported = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != reported) {
                            reported = progress;
                            post(() -> listener.onProgress(file, progress));
                        }
                    }
                }
            }
            post(() -> {
                listener.onComplete(file);
                listener.onEnd(file);
            });
        } catch (Exception e) {
            post(() -> {
                listener.onError(file, e);
                listener.onEnd(file);
            });
        }
    }

    private void post(Runnable runnable) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only the callback is skipped once the owner is destroyed, and the download itself
            // goes on, unlike EasyHttp, which cancels a request when its owner is destroyed.
            if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                runnable.run();
            }
        });
    }
}
