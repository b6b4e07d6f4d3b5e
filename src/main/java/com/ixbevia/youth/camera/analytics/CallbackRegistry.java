/*
 * Provides one shared registry, created when getInstance first loads the nested holder class, and
 * the Callback interface that callbacks such as ContextCallback implement.
 */
package com.ixbevia.youth.camera.analytics;

public class CallbackRegistry {
    private int status = 0;

    private CallbackRegistry() {
    }

    private static class RegistryHolder {
        private static CallbackRegistry instance = new CallbackRegistry();
    }

    public static CallbackRegistry getInstance() {
        return RegistryHolder.instance;
    }

    public void registerCallback(Callback callback) {
    }

    public interface Callback {
    }
}
