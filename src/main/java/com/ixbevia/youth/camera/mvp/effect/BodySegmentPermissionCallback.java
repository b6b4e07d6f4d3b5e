/*
 * Turns a permission-request result into screen actions: a grant passes the stored activity, the
 * permission list and the flag to SaveClick.onPermissionGranted, while a denial keeps the
 * interface's default onDenied behaviour.
 */
package com.ixbevia.youth.camera.mvp.effect;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class BodySegmentPermissionCallback implements OnPermissionCallback {

    public final BodySegmentActivity activity;

    public BodySegmentPermissionCallback(BodySegmentActivity bodySegmentActivity) {
        this.activity = bodySegmentActivity;
    }

    @Override
    public void onDenied(List list, boolean z) {
        OnPermissionCallback.super.onDenied(list, z);
    }

    @Override
    public final void onGranted(List list, boolean z) {
        BodySegmentActivity.SaveClick.onPermissionGranted(this.activity, list, z);
    }
}
