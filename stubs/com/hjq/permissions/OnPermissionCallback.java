// Stand-in for XXPermissions (com.hjq.permissions, not served here): the result callback of a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Called with the permissions that are held; all tells whether every requested one is. */
    void onGranted(List<String> permissions, boolean all);

    /** Called with the permissions that are not held; never tells whether the system will no longer ask. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
