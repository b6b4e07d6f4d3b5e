/*
 * Polls the server for a payment order's status and reports the outcome once through
 * EventBusPoster. poll schedules a query two seconds later on the main thread, and a pending
 * status or a failed request counts a retry and polls again. Any final status, or reaching
 * maxRetries, goes to publishResult, which also frees PayEntityHolder.
 */
package com.ixbevia.youth.camera.pay

import android.os.Handler
import android.os.Looper
import com.ixbevia.lib.common.model.BaseResponse
import com.ixbevia.youth.camera.bean.OrderStatusBean
import com.ixbevia.youth.camera.bean.PayEntity
import com.ixbevia.youth.camera.http.api.OrderStateApi
import com.ixbevia.youth.camera.module.pay.model.PayResult
import com.ixbevia.youth.camera.eventbus.EventBusPoster
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener

class OrderStatusPoller(private val entity: PayEntity) {

    private val handler = Handler(Looper.getMainLooper())
    private var retryCount = 0
    private val maxRetries = 5

    fun poll() {
        // retryCount grows by one per pending or failed query, so at most five queries run, about
        // two seconds apart, before failure is reported.
        if (retryCount >= maxRetries) {
            publishResult(-1, "支付结果查询失败，请稍后重试！")
            return
        }
        handler.postDelayed({
            queryOrderStatus()
        }, 2000)
    }

    private fun queryOrderStatus() {
        // entity.business and entity.orderId must be non-null here, or the !! throws inside the
        // posted runnable.
        EasyHttp.get(ApplicationLifecycle.getInstance())
            .tag(hashCode())
            .api(OrderStateApi(entity.business!!, entity.orderId!!))
            .request(object : OnHttpListener<BaseResponse<OrderStatusBean>> {
                override fun onSucceed(result: BaseResponse<OrderStatusBean>?) {
                    // A missing body or data maps to -1 and so to the generic failure message; 0
                    // is the only status that keeps polling.
                    val status = result?.data?.orderStatus ?: -1
                    when (status) {
                        1 -> publishResult(0, "交易成功！")
                        0 -> {
                            retryCount++
                            poll()
                        }

                        3 -> publishResult(-1, "交易失败！,已退款")
                        else -> publishResult(-1, "交易失败！")
                    }
                }

                override fun onFail(e: Exception) {
                    // 网络请求错误，继续查询
                    retryCount++
                    poll()
                }
            })
    }

    private fun publishResult(result: Int, remark: String) {
        val commonPayBackResult = PayResult()
        commonPayBackResult.payStatus = result
        commonPayBackResult.payRemark = remark
        // The pay flow ends here, so the next purchase can take the holder again.
        PayEntityHolder.clear()
        EventBusPoster.postKeyValue("key_jsbridge_data_payjsapi_wxpayentryactivity", commonPayBackResult)
    }
}
