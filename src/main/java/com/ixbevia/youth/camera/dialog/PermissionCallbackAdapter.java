/*
 * Adapts the permission library's callback to the customer-service dialog: a granted result is
 * passed, together with the dialog, to the static handler on its PhoneCallClickListener.
 */
package com.ixbevia.youth.camera.dialog;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class PermissionCallbackAdapter implements OnPermissionCallback {
    public final CustomerServiceDialog listener;

    public PermissionCallbackAdapter(CustomerServiceDialog listener) {
        this.listener = listener;
    }

    @Override
    public final void onGranted(List list, boolean z) {
        CustomerServiceDialog.PhoneCallClickListener.onCallPermissionResult(this.listener, list, z);
    }
}
