/*
 * Reports a user-info fetch as a UserBean or a nullable exception.
 */
package com.ixbevia.youth.camera.core

import com.ixbevia.youth.camera.bean.UserBean

/**
 * 用户信息获取回调接口
 */
interface UserCallback {
    fun onSucceed(userBean: UserBean)
    fun onFail(e: Exception?)
}
