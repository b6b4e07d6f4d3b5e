// Stand-in for CameraX (androidx.camera, not served here; the camera is a device): what can be bound to the
// camera. It knows the lens it is bound to, if any.
package androidx.camera.core;

public abstract class UseCase {

    private CameraSelector boundTo;

    /** Called by the camera provider when it binds this use case to a camera. */
    public void bind(CameraSelector selector) {
        boundTo = selector;
    }

    /** Called by the camera provider when it unbinds this use case. */
    public void unbind() {
        boundTo = null;
    }

    CameraSelector boundCamera() {
        return boundTo;
    }
}
