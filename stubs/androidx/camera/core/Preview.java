// Stand-in for CameraX's Preview.
// With no camera here, the surface provider is only told whether the preview runs.
package androidx.camera.core;

public final class Preview extends UseCase {

    /** Where the preview is shown; told whether the preview runs. */
    public interface SurfaceProvider {
        void onPreviewRunning(boolean running);
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
        if (surfaceProvider != null && provider != surfaceProvider) {
            surfaceProvider.onPreviewRunning(false);
        }
        surfaceProvider = provider;
        update();
    }

    @Override
    public void bind(CameraSelector selector) {
        super.bind(selector);
        update();
    }

    @Override
    public void unbind() {
        super.unbind();
        update();
    }

    private void update() {
        if (surfaceProvider != null) {
            surfaceProvider.onPreviewRunning(boundCamera() != null);
        }
    }

    public static final class Builder {

        public Preview build() {
            return new Preview();
        }
    }
}
