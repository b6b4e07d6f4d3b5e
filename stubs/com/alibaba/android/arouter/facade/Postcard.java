// Stand-in for ARouter (not served in a working form here): a navigation to one route path with its extras.
// navigation() starts the route's activity (from the application context, in a new task) and returns null,
// or returns a new instance of the route's fragment with the extras as its arguments; an unknown path logs a
// warning and returns null.
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;

public final class Postcard {

    private final String path;
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public Postcard with(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public Object navigation() {
        Class<?> target = ARouter.getInstance().routeOf(path);
        if (target == null) {
            Log.w("ARouter", "There is no route for path " + path);
            return null;
        }
        if (Activity.class.isAssignableFrom(target)) {
            Context context = ARouter.getInstance().context();
            Intent intent = new Intent(context, target).putExtras(extras);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return null;
        }
        try {
            Object instance = target.getDeclaredConstructor().newInstance();
            if (instance instanceof androidx.fragment.app.Fragment) {
                ((androidx.fragment.app.Fragment) instance).setArguments(extras);
            } else if (instance instanceof android.app.Fragment) {
                ((android.app.Fragment) instance).setArguments(extras);
            }
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the target of route " + path, e);
        }
    }
}
