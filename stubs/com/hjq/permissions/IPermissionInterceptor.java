// Stand-in for XXPermissions (com.hjq.permissions, not served here): a hook through which every request's
// result passes before it reaches the caller's callback. The defaults hand the result straight on.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {

    default void grantedPermissions(Activity activity, List<String> requested, List<String> granted,
                                    boolean all, OnPermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(granted, all);
        }
    }

    default void deniedPermissions(Activity activity, List<String> requested, List<String> denied,
                                   boolean never, OnPermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(denied, never);
        }
    }
}
