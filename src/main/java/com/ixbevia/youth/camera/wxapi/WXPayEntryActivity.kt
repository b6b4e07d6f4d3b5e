/*
 * Turns a WeChat payment response into a PayResult and posts it on the event bus. onCreate passes
 * its intent to the WeChat API with this activity as the handler and then finishes at once, so the
 * screen only relays the result. onResp ignores anything that is not a pay response. It also
 * ignores a payment whose order is held in PayEntityHolder. Otherwise it maps the error code to a
 * status and remark.
 */
package com.ixbevia.youth.camera.wxapi

import android.app.Activity
import android.os.Bundle
import com.ixbevia.youth.camera.core.AppMetaData
import com.ixbevia.youth.camera.eventbus.EventBusPoster
import com.ixbevia.youth.camera.module.pay.model.PayResult
import com.ixbevia.youth.camera.pay.PayEntityHolder
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat hands a payment's result to this screen. A page's payment hears it under the pay result key; a
 * member-page payment (its order in PayEntityHolder) takes its result from the server's order state instead.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // handleIntent reports the response in the intent to this activity's onResp.
        WXAPIFactory.createWXAPI(this, AppMetaData.getMetaData("WECAT_APPID")).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type != ConstantsAPI.COMMAND_PAY_BY_WX || PayEntityHolder.getPayEntity() != null) {
            return
        }
        val payResult = PayResult()
        payResult.type = "wxpay"
        // Status codes: 0 is success, 1 is cancelled by the user, and -1 is every other error
        // code.
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                payResult.payStatus = 0
                payResult.payRemark = "支付成功"
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                payResult.payStatus = 1
                payResult.payRemark = "取消支付"
            }
            else -> {
                payResult.payStatus = -1
                payResult.payRemark = "支付失败"
            }
        }
        // MainActivityTest posts a PayResult under this key and expects the main screen to return
        // to its first tab.
        EventBusPoster.postKeyValue("key_jsbridge_data_payjsapi_wxpayentryactivity", payResult)
    }
}
