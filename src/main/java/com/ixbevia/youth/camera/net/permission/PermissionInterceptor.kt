package com.ixbevia.youth.camera.net.permission

import com.hjq.permissions.IPermissionInterceptor

/**
 * 权限请求拦截器，由 AppInitializer 设置给 XXPermissions：授予和拒绝的结果原样交给请求方的回调。
 */
class PermissionInterceptor : IPermissionInterceptor
