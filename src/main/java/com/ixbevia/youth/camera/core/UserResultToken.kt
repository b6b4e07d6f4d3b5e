package com.ixbevia.youth.camera.core

import com.ixbevia.lib.common.model.BaseResponse
import com.ixbevia.youth.camera.bean.UserBean
import e.d.b.a0.a

/**
 * Gson 泛型 TypeToken，用于将一键登录响应的 JSON 反序列化为
 * {@link BaseResponse}{@code <}{@link UserBean}{@code >}。
 */
internal class UserResultToken : a<BaseResponse<UserBean>>()
