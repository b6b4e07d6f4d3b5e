// Stand-in for CameraX (androidx.camera, not served here; the camera is a device): what can be bound to the
// camera. It knows the lens it is bound to, if any.
package c.b.a;

public abstract class UseCase {

    private u1 boundTo;

    /** Called by the camera provider when it binds this use case to a camera. */
    public void bind(u1 selector) {
        boundTo = selector;
    }

    /** Called by the camera provider when it unbinds this use case. */
    public void unbind() {
        boundTo = null;
    }

    u1 boundCamera() {
        return boundTo;
    }
}
