package com.ixbevia.youth.camera.bean

import java.io.Serializable

/**
 * 登录接口返回的用户信息，登录后由 UserManager 保存在本地
 */
class UserBean : Serializable {
    var userId: String? = null

    /** 登录凭证 */
    var authToken: String? = null

    var phone: String? = null

    /** 脱敏手机号，phone 为空时展示 */
    var sensitivePhone: String? = null

    var avatarUrl: String? = null

    /** 注册时间，毫秒时间戳 */
    var createTime: Long = 0

    /** 会员信息，由 /user/v1/getMemberInfo 返回 */
    var member: MemberBean? = null
}
