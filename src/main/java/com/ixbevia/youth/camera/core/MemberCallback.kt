/*
 * UserManager.fetchMemberInfo reports its outcome through one of these two methods.
 */
package com.ixbevia.youth.camera.core

import com.ixbevia.youth.camera.bean.MemberBean

/**
 * 会员信息获取回调接口
 */
interface MemberCallback {
    fun onSuccess(bean: MemberBean)
    fun onFail(e: Exception)
}
