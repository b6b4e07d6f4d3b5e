/*
 * Configures and runs a single image compression job. The setters fill fields; launch posts
 * onStart to the main thread, runs compress in the background, and posts the resulting file or the
 * error back to the main thread. compress returns the source file itself when the filter rejects
 * it or ImageFormatHelper says no compression is needed. Otherwise it writes a new file through
 * ImageCompressor, reading the source through PathSource.
 */
package com.ixbevia.youth.camera.imagecompress;

import android.content.Context;

import com.ixbevia.lib.common.util.ThreadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片压缩入口：with(context).load(path)...setCompressListener(cb).launch()
 * 在后台线程压缩，回调在主线程。
 */
public class ImageCompressorBuilder {
    private final Context context;
    private String path;
    /**
     * Threshold 100 and quality 60 apply when the matching setter is never called.
     */
    private int threshold = 100;
    private boolean focusAlpha;
    private int quality = 60;
    private int width = -1;
    private int height = -1;
    private String cachePath;
    private ImageFilter filter;
    private CompressCallback listener;

    private ImageCompressorBuilder(Context context) {
        this.context = context;
    }

    public static ImageCompressorBuilder with(Context context) {
        return new ImageCompressorBuilder(context);
    }

    public ImageCompressorBuilder load(String path) {
        this.path = path;
        return this;
    }

    /** 不大于该值（KB）的图片不压缩，原样返回 */
    public ImageCompressorBuilder threshold(int kb) {
        this.threshold = kb;
        return this;
    }

    public ImageCompressorBuilder focusAlpha(boolean focusAlpha) {
        this.focusAlpha = focusAlpha;
        return this;
    }

    public ImageCompressorBuilder quality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageCompressorBuilder width(int width) {
        this.width = width;
        return this;
    }

    public ImageCompressorBuilder height(int height) {
        this.height = height;
        return this;
    }

    public ImageCompressorBuilder cachePath(String cachePath) {
        this.cachePath = cachePath;
        return this;
    }

    /** 不被接受的图片原样返回 */
    public ImageCompressorBuilder filter(ImageFilter filter) {
        this.filter = filter;
        return this;
    }

    public ImageCompressorBuilder setCompressListener(CompressCallback listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        // The path is captured now, so a later load call does not change this job. The other
        // fields are read only when compress runs on the background thread.
        final String src = path;
        post(() -> {
            if (listener != null) listener.onStart();
        });
        ThreadUtils.runOnBackground(() -> {
            // Throwable is caught, so errors as well as exceptions are reported through onError.
            try {
                final File result = compress(src);
                post(() -> {
                    // listener is read when the callback runs on the main thread, so a null
                    // listener simply drops the result.
                    if (listener != null) listener.onSuccess(result);
                });
            } catch (final Throwable e) {
                post(() -> {
                    if (listener != null) listener.onError(e);
                });
            }
        });
    }

    private File compress(String src) throws IOException {
        // A null path or a missing file fails with IOException, which launch turns into onError.
        if (src == null || !new File(src).exists()) {
            throw new IOException("image file not found: " + src);
        }
        ImageFormatHelper helper = ImageFormatHelper.SINGLE;
        // A rejected or small image is returned as is, without a copy, so the caller gets the
        // original path back.
        if ((filter != null && !filter.accept(src)) || !helper.needsCompression(threshold, src)) {
            return new File(src);
        }
        PathSource source = new PathSource(src);
        // Without cachePath, the output goes to an image_compress folder under the app cache dir.
        // If that folder cannot be created, the job aborts with IOException.
        File dir = new File(cachePath != null ? cachePath : context.getCacheDir() + "/image_compress");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // 输出格式由 focusAlpha 决定：PNG 保留透明，否则 JPEG
        String suffix = focusAlpha ? ".png" : ".jpg";
        // The name is the current millis, an underscore and a random 0..999. For example, millis
        // 5000 with random 0.4257 gives 5000_425.jpg when focusAlpha is false.
        File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + suffix);
        return new ImageCompressor(source, out, focusAlpha, quality, width, height).compressToFile();
    }

    private static void post(Runnable runnable) {
        ThreadUtils.runOnMainThread(runnable);
    }

    /** 按路径读图，每次 openStream 关闭上一个流并重新打开 */
    private static class PathSource implements ImageSource {
        private final String path;
        private InputStream stream;

        PathSource(String path) {
            this.path = path;
        }

        @Override
        public InputStream openStream() throws IOException {
            // Closing first keeps at most one stream open per source, however often it is
            // reopened.
            close();
            stream = new FileInputStream(path);
            return stream;
        }

        @Override
        public void close() {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
                stream = null;
            }
        }

        @Override
        public String getPath() {
            return path;
        }
    }
}
