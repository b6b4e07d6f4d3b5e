/*
 * Turns app events into JSONObject properties and hands them to SensorsTracker. trackEvent sends
 * one event from key-value pairs; Builder gathers ad properties step by step and sends them when
 * report is called.
 */
package com.ixbevia.youth.camera.analytics

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import org.json.JSONObject

/**
 * 埋点上报：页面、跳转、弹窗等事件与广告事件，统一交给 SensorsTracker 发送
 */
object AdEventReporter {

    /**
     * Sends eventName with the given properties; a null value is sent as JSON null.
     */
    @JvmStatic
    fun trackEvent(eventName: String, vararg properties: Pair<String, Any?>) {
        val json = JSONObject()
        // JSONObject.NULL is used because put with a plain null removes the key, so every listed
        // key is still sent.
        properties.forEach { (key, value) -> json.put(key, value ?: JSONObject.NULL) }
        SensorsTracker.getInstance().track(eventName, json)
    }

    /**
     * 页面跳转：目标路由 path、来源 from 与跳转参数 extra
     */
    @JvmStatic
    @JvmOverloads
    fun reportPageJump(path: String?, from: String? = null, extra: String? = null) {
        // Keys page_path, from_page and page_query are always present, as null when not given.
        trackEvent("PageJump", "page_path" to path, "from_page" to from, "page_query" to extra)
    }

    @JvmStatic
    fun newBuilder(eventName: String): Builder = Builder(eventName)

    /**
     * 广告事件：广告位、类型、展示 eCPM、播放时长（毫秒）与是否播完
     */
    class Builder(private val eventName: String) {
        // Setting the same property twice keeps the last value. report can be called more than
        // once and sends the current properties each time.
        private val properties = JSONObject()

        fun setAdCode(adCode: String) = apply { properties.put("ad_code", adCode) }

        fun setAdType(adType: String) = apply { properties.put("ad_type", adType) }

        fun setShowEcpm(ecpm: MediationAdEcpmInfo?) = apply {
            // A missing eCPM info object is sent as JSON null rather than leaving the key out.
            properties.put("ecpm", ecpm?.ecpm ?: JSONObject.NULL)
        }

        fun setDuration(duration: Int) = apply { properties.put("duration", duration) }

        fun setPlayOver(playOver: Boolean) = apply { properties.put("play_over", playOver) }

        fun report() {
            SensorsTracker.getInstance().track(eventName, properties)
        }
    }
}
