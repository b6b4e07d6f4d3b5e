// Stand-in for CameraX's ImageCapture (the camera is a device, not here). takePicture: once bound to a camera it
// writes a plain grey JPEG to the output file the caller gives, off the main thread, then tells the callback on
// the caller's executor (onImageSaved with the OutputFileResults, or onError). Metadata's setReversedHorizontal
// mirrors horizontally; a plain image looks the same mirrored.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {

    private static final int WIDTH = 960;
    private static final int HEIGHT = 1280;

    private ImageCapture() {
    }

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        if (boundCamera() == null) {
            executor.execute(() -> callback.onError(new ImageCaptureException("Not bound to a valid camera", null)));
            return;
        }
        new Thread(() -> {
            try {
                File parent = options.file.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("cannot create " + parent);
                }
                Bitmap image = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
                image.eraseColor(Color.rgb(128, 128, 128));
                try (OutputStream out = new FileOutputStream(options.file)) {
                    if (!image.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        throw new IOException("cannot encode the image");
                    }
                } finally {
                    image.recycle();
                }
                executor.execute(() -> callback.onImageSaved(new OutputFileResults(Uri.fromFile(options.file))));
            } catch (IOException | RuntimeException e) {
                executor.execute(() -> callback.onError(new ImageCaptureException("Cannot save the capture: " + e.getMessage(), e)));
            }
        }, "ImageCapture").start();
    }

    public static final class Builder {

        public ImageCapture build() {
            return new ImageCapture();
        }
    }

    public static final class Metadata {

        boolean reversedHorizontal;

        public void setReversedHorizontal(boolean reversed) {
            reversedHorizontal = reversed;
        }
    }

    public static final class OutputFileOptions {

        final File file;
        final Metadata metadata;

        private OutputFileOptions(File file, Metadata metadata) {
            this.file = file;
            this.metadata = metadata;
        }

        public static final class Builder {

            private final File file;
            private Metadata metadata = new Metadata();

            public Builder(File file) {
                this.file = file;
            }

            public Builder setMetadata(Metadata value) {
                metadata = value;
                return this;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file, metadata);
            }
        }
    }

    public interface OnImageSavedCallback {

        void onImageSaved(OutputFileResults output);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileResults {

        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }
}
