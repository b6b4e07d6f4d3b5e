// Stand-in for CameraX's ProcessCameraProvider under its R8 name e_2 (the camera is a device, not here).
// c(context) = getInstance, a future that is done at once (c = addListener, get); b = bindToLifecycle (the use
// cases stay bound until k = unbindAll or the owner is destroyed).
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import c.b.a.UseCase;
import c.b.a.u1;

public final class e_2 {

    private static final e_2 INSTANCE = new e_2();
    private final List<UseCase> bound = new ArrayList<>();

    private e_2() {
    }

    public static Future c(Context context) {
        return new Future();
    }

    public void b(LifecycleOwner owner, u1 selector, UseCase... useCases) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalStateException("Cannot bind to a destroyed lifecycle");
        }
        for (UseCase useCase : useCases) {
            if (useCase == null) {
                continue;
            }
            useCase.bind(selector);
            bound.add(useCase);
        }
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                for (UseCase useCase : useCases) {
                    if (useCase != null && bound.remove(useCase)) {
                        useCase.unbind();
                    }
                }
            }
        });
    }

    public void k() {
        for (UseCase useCase : bound) {
            useCase.unbind();
        }
        bound.clear();
    }

    /** The provider's future: already done. */
    public static final class Future {

        public void c(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        public e_2 get() {
            return INSTANCE;
        }
    }
}
