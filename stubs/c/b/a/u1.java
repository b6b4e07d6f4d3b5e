// Stand-in for CameraX's CameraSelector under its R8 name u1: a = the front camera, b = the back camera.
package c.b.a;

public final class u1 {

    public static final u1 a = new u1();
    public static final u1 b = new u1();

    private u1() {
    }
}
