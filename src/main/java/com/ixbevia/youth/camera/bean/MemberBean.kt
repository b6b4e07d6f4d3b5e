package com.ixbevia.youth.camera.bean

import com.alibaba.fastjson.JSON
import java.io.Serializable

/**
 *
 * Description: 会员信息的bean
 *
 */

class MemberBean : Serializable {
    /**
     * No explicit serialVersionUID, so adding or removing fields changes its serialized form.
     */
    var level = 0
    var levelChinese: String? = null
    var memberDescription: String? = null
    var expireTime: String? = null
    var isDisplaySubscript = false
    var isFirstPay = false

    // Serialized to a JSON string by the bundled JSON library
    override fun toString(): String {
        return JSON.toJSONString(this)
    }

}
