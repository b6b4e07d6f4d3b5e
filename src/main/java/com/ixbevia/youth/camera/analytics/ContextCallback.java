/*
 * A registry callback that carries an Android Context; SensorsTracker.init builds one and
 * registers it.
 */
package com.ixbevia.youth.camera.analytics;

import android.content.Context;

public final class ContextCallback implements CallbackRegistry.Callback {
    public final Context context;

    public ContextCallback(Context context) {
        this.context = context;
    }
}
