/*
 * Backs the member screen. getSubscribeExample, updateChannelPriceList and getMarquee load display
 * data into LiveData, while getPayList caches the pay methods for each renewal mode in payLists.
 * startHandlerMember takes the shared entity from PayEntityHolder, looks up the chosen method in
 * payLists, places the order with BuyMemberApi, then calls StartPayApi on the Alipay or WeChat
 * branch. Success hands over to PayEntityHolder.startOrderQuery. Each failure or cancel after the
 * entity is taken ends in finishPay, which clears the holder and posts a PayResult.
 */
package com.ixbevia.youth.camera.mvp.member

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener
import com.ixbevia.lib.common.model.BaseResponse
import com.ixbevia.lib.common.util.ActivityStack
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.bean.AliPaySignBean
import com.ixbevia.youth.camera.bean.MarqueeBean
import com.ixbevia.youth.camera.bean.PayEntity
import com.ixbevia.youth.camera.bean.PayListBean
import com.ixbevia.youth.camera.bean.WechatPayBean
import com.ixbevia.youth.camera.core.AppMetaData
import com.ixbevia.youth.camera.eventbus.EventBusPoster
import com.ixbevia.youth.camera.http.HttpDataUtil
import com.ixbevia.youth.camera.http.api.BuyMemberApi
import com.ixbevia.youth.camera.http.api.MarqueeApi
import com.ixbevia.youth.camera.http.api.MemberDescApi
import com.ixbevia.youth.camera.http.api.PayListApi
import com.ixbevia.youth.camera.http.api.StartPayApi
import com.ixbevia.youth.camera.module.pay.PayManager
import com.ixbevia.youth.camera.module.pay.model.AlipayResult
import com.ixbevia.youth.camera.module.pay.model.PayResult
import com.ixbevia.youth.camera.mvp.main.bean.ChannelPrice
import com.ixbevia.youth.camera.pay.PayEntityHolder

/**
 * 会员页数据：订阅示例、渠道价格、跑马灯、支付方式，以及下单和支付
 */
class MemberViewModel : ViewModel() {

    companion object {
        const val TAG = "MemberViewModel"

        /** 支付方式列表的业务：普通购买会员 */
        const val BUSINESS_MEMBER = "member"

        /** 支付方式列表的业务：自动续费（type 1 的价格） */
        const val BUSINESS_SUBSCRIBE = "member_subscribe"

        const val ENVIRONMENT = "APP"

        /**
         * finishPay posts every PayResult under this key, so the listening side has to use the
         * same key.
         */
        const val KEY_PAY_RESULT = "key_jsbridge_data_payjsapi_wxpayentryactivity"
    }

    //订阅示例数据
    val subLd = MutableLiveData<List<SubscribeInfo>>()

    //不同通道价格
    val channelPriceLd = MutableLiveData<List<ChannelPrice>>()

    //跑马灯
    val marqueeLd = MutableLiveData<List<String>>()

    /**
     * 会员页渠道配置是否拉取成功，失败时不能购买
     */
    var isUpdateConfigSuccess = false

    /**
     * 支付方式列表，key 为是否自动续费
     */
    private val payLists = HashMap<Boolean, List<PayListBean>>()

    private val wxAppId: String
        get() = AppMetaData.getMetaData("WECAT_APPID")

    /**
     * Passed to PayManager.payWithAlipay; each message it receives is read as a raw result map.
     */
    private val alipayHandler = object : Handler(Looper.getMainLooper()) {
        @Suppress("UNCHECKED_CAST")
        override fun handleMessage(msg: Message) {
            // A msg.obj that is not a map becomes null, so AlipayResult holds a null status and
            // the else branch reports 支付失败 with status -1.
            when (AlipayResult(msg.obj as? Map<String, String>).resultStatus) {
                // 支付宝返回成功后以服务端订单状态为准
                "9000" -> PayEntityHolder.startOrderQuery()
                "6001" -> finishPay(1, "取消支付")
                else -> finishPay(-1, "支付失败")
            }
        }
    }

    fun getSubscribeExample() {
        EasyHttp.get(ApplicationLifecycle.getInstance())
            .api(MemberDescApi())
            .request(object : OnHttpListener<BaseResponse<List<SubscribeInfo>>> {
                override fun onSucceed(result: BaseResponse<List<SubscribeInfo>>?) {
                    // Null data leaves the previous value in place; failures are ignored.
                    result?.data?.let { subLd.value = it }
                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    /**
     * 拉取渠道配置，成功后从缓存中读出价格列表
     */
    fun updateChannelPriceList() {
        // isUpdateConfigSuccess follows every callback, false included, but prices are refreshed
        // only on success, so a failed reload keeps the old list in channelPriceLd.
        ADChannelInfo.requestChannelConfig(isMemberPage = true, memberPagerCallback = { success ->
            isUpdateConfigSuccess = success
            if (success) {
                channelPriceLd.value = readChannelPrices()
            }
        })
    }

    /**
     * A missing key reads as an empty string. Any parse exception or null result ends as an empty
     * list, so this never returns null.
     */
    private fun readChannelPrices(): List<ChannelPrice> = kotlin.runCatching {
        val json = KeyValueProxy.getInstance().getString("KEY_CHANNEL_PRICE", "")
        JSON.parseArray(json, ChannelPrice::class.java)
    }.getOrNull() ?: emptyList()

    fun getMarquee() {
        EasyHttp.get(ApplicationLifecycle.getInstance())
            .api(MarqueeApi())
            .request(object : OnHttpListener<BaseResponse<List<MarqueeBean>>> {
                override fun onSucceed(result: BaseResponse<List<MarqueeBean>>?) {
                    val list = result?.data
                    if (!list.isNullOrEmpty()) {
                        // Each item becomes one line. For example, phone A, minute 5 and
                        // levelChinese B give "A 5分钟前开通了B"; a null field prints as the text null.
                        marqueeLd.value = list.map { "${it.phone} ${it.minute}分钟前开通了${it.levelChinese}" }
                    }
                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    /**
     * 支付方式列表
     * @param isSubscribe true 自动续费，false 普通购买
     */
    fun getPayList(isSubscribe: Boolean) {
        EasyHttp.get(ApplicationLifecycle.getInstance())
            .api(PayListApi(business(isSubscribe), ENVIRONMENT, appId = wxAppId))
            .request(object : OnHttpListener<BaseResponse<List<PayListBean>>> {
                override fun onSucceed(result: BaseResponse<List<PayListBean>>?) {
                    // Replaces the list for this mode only; a failed request or null data keeps
                    // whatever was cached before.
                    result?.data?.let { payLists[isSubscribe] = it }
                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    private fun business(isSubscribe: Boolean) = if (isSubscribe) BUSINESS_SUBSCRIBE else BUSINESS_MEMBER

    /**
     * 下单并发起支付，结果通过 EventBus 的 PayResult 返回
     * @param payType PayType.aliPay 或 PayType.weChatPay
     * @param skuType 价格类型，1 为自动续费
     */
    fun startHandlerMember(skuId: String, payType: String, skuType: Int) {
        // 同一时间只进行一笔支付
        val entity = PayEntityHolder.ensurePayEntity() ?: return
        // Only skuType 1 selects the renewal list; every other value uses the plain purchase list.
        val isSubscribe = skuType == 1
        // Any payType other than PayType.aliPay is treated as the WeChat code.
        val payCode = if (payType == PayType.aliPay) "alipay" else "wxpay"
        val method = payLists[isSubscribe]?.firstOrNull { it.payCode == payCode }?.method
        // With no cached list, or no entry for this code, a refetch starts for the next try and
        // this attempt ends at once, which also clears the entity from PayEntityHolder.
        if (method.isNullOrEmpty()) {
            getPayList(isSubscribe)
            finishPay(-1, "支付方式获取失败")
            return
        }
        // These fields are set on the shared entity before ordering so that startPayApi can read
        // them once the order comes back.
        entity.method = method
        entity.payType = payType
        entity.appId = wxAppId
        EasyHttp.post(ApplicationLifecycle.getInstance())
            .api(BuyMemberApi(skuId))
            .request(object : OnHttpListener<BaseResponse<PayEntity>> {
                override fun onSucceed(result: BaseResponse<PayEntity>?) {
                    // 订单号和业务以服务端下单结果为准
                    val order = result?.data
                    // A null reply, a rejected code, or an order missing orderId or business ends
                    // the purchase, using the server msg when present.
                    if (result == null || !HttpDataUtil.isRequestSucceed(result.code) ||
                        order?.orderId.isNullOrEmpty() || order?.business.isNullOrEmpty()) {
                        finishPay(-1, result?.msg ?: "下单失败")
                        return
                    }
                    // order is non-null here, because a null order makes the orderId check above
                    // true and returns.
                    entity.business = order!!.business
                    entity.orderId = order.orderId
                    if (payType == PayType.aliPay) payWithAlipay(entity) else payWithWeChat(entity)
                }

                override fun onFail(e: Exception?) {
                    finishPay(-1, "下单失败")
                }
            })
    }

    /**
     * The !! calls rely on startHandlerMember having set business, method and orderId; appId may
     * stay null.
     */
    private fun startPayApi(entity: PayEntity) =
        StartPayApi(entity.business!!, entity.method!!, entity.orderId!!, entity.appId)

    private fun payWithAlipay(entity: PayEntity) {
        EasyHttp.post(ApplicationLifecycle.getInstance())
            .api(startPayApi(entity))
            .request(object : OnHttpListener<BaseResponse<AliPaySignBean>> {
                override fun onSucceed(result: BaseResponse<AliPaySignBean>?) {
                    val sign = result?.data?.paySign
                    // The current top activity is needed to open the payment; if there is none, or
                    // no sign, the purchase fails.
                    val activity = ActivityStack.getInstance().topActivity
                    if (sign.isNullOrEmpty() || activity == null) {
                        finishPay(-1, result?.msg ?: "支付失败")
                        return
                    }
                    PayManager.getInstance(entity.appId).payWithAlipay(activity, sign, alipayHandler)
                }

                override fun onFail(e: Exception?) {
                    finishPay(-1, "支付失败")
                }
            })
    }

    /**
     * 微信的支付结果回到微信客户端，这里发起支付后即以服务端订单状态为准
     */
    private fun payWithWeChat(entity: PayEntity) {
        EasyHttp.post(ApplicationLifecycle.getInstance())
            .api(startPayApi(entity))
            .request(object : OnHttpListener<BaseResponse<WechatPayBean>> {
                override fun onSucceed(result: BaseResponse<WechatPayBean>?) {
                    val params = result?.data?.paySign
                    val activity = ActivityStack.getInstance().topActivity
                    // Only null is rejected here, unlike the empty check on the Alipay sign.
                    if (params == null || activity == null) {
                        finishPay(-1, result?.msg ?: "支付失败")
                        return
                    }
                    PayManager.getInstance(entity.appId).sendWeChatPay(activity, params)
                    // Order polling starts right after sending, without waiting for any reply from
                    // the client.
                    PayEntityHolder.startOrderQuery()
                }

                override fun onFail(e: Exception?) {
                    finishPay(-1, "支付失败")
                }
            })
    }

    /**
     * Clears PayEntityHolder before posting. Callers here pass -1 for failures and 1 for a cancel,
     * with a short remark text.
     */
    private fun finishPay(status: Int, remark: String) {
        PayEntityHolder.clear()
        val payResult = PayResult()
        payResult.payStatus = status
        payResult.payRemark = remark
        EventBusPoster.postKeyValue(KEY_PAY_RESULT, payResult)
    }
}
