// Stand-in for CameraX's ProcessCameraProvider (the camera is a device, not here). getInstance gives a future
// that is done at once; bindToLifecycle keeps the use cases bound until unbindAll or the owner is destroyed.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;

public final class ProcessCameraProvider {

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static Future getInstance(Context context) {
        return new Future();
    }

    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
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

    public void unbindAll() {
        for (UseCase useCase : bound) {
            useCase.unbind();
        }
        bound.clear();
    }

    /** The provider's future: already done. */
    public static final class Future {

        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        public ProcessCameraProvider get() {
            return INSTANCE;
        }
    }
}
