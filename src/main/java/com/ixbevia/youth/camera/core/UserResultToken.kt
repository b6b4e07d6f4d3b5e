package com.ixbevia.youth.camera.core

import com.ixbevia.lib.common.model.BaseResponse
import com.ixbevia.youth.camera.bean.UserBean
import com.google.gson.reflect.TypeToken

/**
 * Gson 泛型 TypeToken，用于将一键登录响应的 JSON 反序列化为
 * {@link BaseResponse}{@code <}{@link UserBean}{@code >}。
 */
internal class UserResultToken : TypeToken<BaseResponse<UserBean>>()
