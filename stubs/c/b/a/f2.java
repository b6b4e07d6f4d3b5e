// Stand-in for CameraX's ImageCapture under its R8 name f2 (the camera is a device, not here). r0 = takePicture:
// once bound to a camera it writes a plain grey JPEG to the output file the caller gives, off the main thread,
// then tells the callback on the caller's executor (o.a = saved with q, o.b = error with g2). i = Builder
// (c = build), m = Metadata (d = mirror horizontally; a plain image looks the same mirrored),
// p = OutputFileOptions with p.a = its Builder(File) (b = metadata, a = build), q = OutputFileResults
// (a = saved Uri).
package c.b.a;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public final class f2 extends UseCase {

    private static final int WIDTH = 960;
    private static final int HEIGHT = 1280;

    private f2() {
    }

    public void r0(p options, Executor executor, o callback) {
        if (boundCamera() == null) {
            executor.execute(() -> callback.b(new g2("Not bound to a valid camera", null)));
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
                executor.execute(() -> callback.a(new q(Uri.fromFile(options.file))));
            } catch (IOException | RuntimeException e) {
                executor.execute(() -> callback.b(new g2("Cannot save the capture: " + e.getMessage(), e)));
            }
        }, "ImageCapture").start();
    }

    public static final class i {

        public f2 c() {
            return new f2();
        }
    }

    public static final class m {

        boolean reversedHorizontal;

        public void d(boolean reversed) {
            reversedHorizontal = reversed;
        }
    }

    public static final class p {

        final File file;
        final m metadata;

        private p(File file, m metadata) {
            this.file = file;
            this.metadata = metadata;
        }

        public static final class a {

            private final File file;
            private m metadata = new m();

            public a(File file) {
                this.file = file;
            }

            public a b(m value) {
                metadata = value;
                return this;
            }

            public p a() {
                return new p(file, metadata);
            }
        }
    }

    public interface o {

        void a(q output);

        void b(g2 exception);
    }

    public static final class q {

        private final Uri savedUri;

        q(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri a() {
            return savedUri;
        }
    }
}
