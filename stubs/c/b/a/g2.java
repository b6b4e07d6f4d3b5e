// Stand-in for CameraX's ImageCaptureException under its R8 name g2.
package c.b.a;

public class g2 extends Exception {

    public g2(String message, Throwable cause) {
        super(message, cause);
    }
}
