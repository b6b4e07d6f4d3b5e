// Stand-in for CameraX's Preview under its R8 name s2 (b_2 = Builder with c = build, R = setSurfaceProvider).
// With no camera here, the surface provider is only told whether the preview runs.
package c.b.a;

public final class s2 extends UseCase {

    /** Where the preview is shown; told whether the preview runs. */
    public interface SurfaceProvider {
        void onPreviewRunning(boolean running);
    }

    private SurfaceProvider surfaceProvider;

    private s2() {
    }

    public void R(SurfaceProvider provider) {
        if (surfaceProvider != null && provider != surfaceProvider) {
            surfaceProvider.onPreviewRunning(false);
        }
        surfaceProvider = provider;
        update();
    }

    @Override
    public void bind(u1 selector) {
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

    public static final class b_2 {

        public s2 c() {
            return new s2();
        }
    }
}
