package com.ixbevia.youth.camera.net.permission;

import com.hjq.permissions.IPermissionInterceptor;

/**
 * The interceptor AppInitializer installs for every permission request: results go on to the
 * caller's callback unchanged, so each screen answers a denial itself.
 */
public class PermissionInterceptor implements IPermissionInterceptor {
}
