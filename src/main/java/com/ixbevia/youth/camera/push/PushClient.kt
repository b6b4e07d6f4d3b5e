/*
 * Sets up the JPush SDK and reports the device's push registration id. init configures and starts
 * JPush and registers PushListener. When registration completes, the listener stores the new id
 * and uploads it, and it routes tapped notifications by their "url" extra. uploadRegistrationId
 * posts the id with device and user details to a message-token endpoint and then sends an
 * "app_push" analytics event. fetchRegistrationId, setUserId and onLogout all lead back to it with
 * the id read from JPush.
 */
package com.ixbevia.youth.camera.push

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import cn.jiguang.api.JCoreManager
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage
import com.ixbevia.lib.common.util.ActivityStack
import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.push.PushCallbackRegistry
import com.ixbevia.youth.camera.base.PreferenceKeys
import com.ixbevia.youth.camera.base.UrlConstants
import com.ixbevia.youth.camera.core.HostPrefixManager
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.http.api.AllUrlApi
import com.ixbevia.youth.camera.util.ChannelUtils
import com.ixbevia.youth.camera.util.DeviceInfo
import com.ixbevia.youth.camera.util.StorageDirs
import com.ixbevia.youth.camera.util.UrlRouter
import com.ixbevia.youth.camera.analytics.SensorsTracker
import com.hjq.http.EasyHttp
import com.hjq.http.body.JsonBody
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener
import com.hjq.permissions.XXPermissions
import org.json.JSONException
import org.json.JSONObject

class PushClient {

    companion object PushHelper {
        fun init(context: Context) {
            val bundle = Bundle()
            //心跳间隔
            bundle.putInt("heartbeat_interval", 30)
            // The heartbeat bundle is handed to JCoreManager before JPushInterface.init runs.
            JCoreManager.setSDKConfigs(context, bundle)
            JPushInterface.setDebugMode(AppUtils.isDebugMode())
            JPushInterface.init(context)
            // This registration is what routes onRegister and onNotificationOpened into
            // PushListener below.
            PushCallbackRegistry.setCallback(PushListener())
        }

        /**
         * Reads the id JPush already holds. While registration has not finished, the id is empty
         * and nothing is sent, and onRegister performs the upload once an id arrives.
         */
        fun fetchRegistrationId(context: Context?) {
            val registrationID = JPushInterface.getRegistrationID(context)
            Log.d("PushClient", "Push--二次获取设备号>" + registrationID.orEmpty())
            if (!TextUtils.isEmpty(registrationID)) {
                uploadRegistrationId(registrationID)
            }
        }

        /**
         * 用户变化后重新上报设备号：上报内容读取当前用户，userId 只表明已登录的用户。
         */
        fun setUserId(userId: String?) {
            // The userId argument only reaches this log line. The upload reads memberId from
            // UserManager, so UserManager must already reflect the new user when this is called.
            Log.d("PushClient", "Push--用户>" + userId.orEmpty())
            fetchRegistrationId(AppUtils.getContext())
        }

        /**
         * 退出登录后重新上报设备号，不再带用户 id。
         */
        fun onLogout(context: Context?) {
            // Follows the same path as setUserId. Once the member id is gone, the upload sends an
            // empty userId.
            fetchRegistrationId(context)
        }

        fun uploadRegistrationId(registerID: String?) {
            // A null or empty id stops here, before both the HTTP report and the analytics event.
            if (TextUtils.isEmpty(registerID)) {
                return
            }
            val params = JSONObject()
            try {
                params.put("appId", "YOUR_APP_ID")
                params.put("userId", UserManager.instanceLazy().memberId.orEmpty())
                params.put("token", registerID)
                params.put("deviceType", "2")
                params.put("deviceName", Build.BRAND + Build.DEVICE)
                params.put("deviceDesc", "android")
                params.put("deviceOS", Build.VERSION.RELEASE)
                // The flag is inverted: 0 means notifications are enabled and 1 means they are
                // disabled.
                params.put("pushDisable", if (StorageDirs.areNotificationsEnabled()) 0 else 1)
                params.put("reportTime", System.currentTimeMillis())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The call is bound to the application lifecycle, and ResponseListener ignores both
            // outcomes, so a failed report is neither retried nor surfaced.
            EasyHttp.post(ApplicationLifecycle.getInstance())
                .api(AllUrlApi(UrlConstants.messageTokenReportUrl))
                .body(JsonBody(params.toString()))
                .request(ResponseListener())
            val properties = JSONObject()
            try {
                properties.put("app_type", "black")
                // Unlike the upload above, there is no orEmpty here, and JSONObject.put with a
                // null value drops the "userid" key.
                properties.put("userid", UserManager.instanceLazy().memberId)
                properties.put("mobile_type", "android")
                properties.put("mobile_brand", Build.BRAND)
                // The same registration id is sent under both token keys.
                properties.put("mobile_token", registerID)
                properties.put("aurora_token", registerID)
                properties.put(
                    "open_push",
                    if (XXPermissions.isGranted(
                            AppUtils.getContext(),
                            "android.permission.NOTIFICATION_SERVICE"
                        )
                    ) "1" else "0"
                )
                properties.put("muid", "")
                properties.put("is_login", if (UserManager.instanceLazy().isLogin) "1" else "0")
                properties.put("is_dev", if (HostPrefixManager.getHostPrefix().contains("test")) "0" else "1")
                properties.put("source", ChannelUtils.getChannel())
                properties.put("app_version", AppUtils.getVersionName())
                properties.put("sys_version", Build.VERSION.RELEASE)
                properties.put("open_udid", "")
                properties.put("item_id", "")
                properties.put("item_name", "")
                properties.put("item_sort", 1)
                properties.put("location", "")
                properties.put("location_id", "")
                properties.put("location_sort", 1)

                // The imei and oaid keys are added only when the device values are non-empty, so
                // the event may lack either key.
                if (!TextUtils.isEmpty(DeviceInfo.getDeviceId(AppUtils.getContext()))) {
                    properties.put("imei", DeviceInfo.getDeviceId(AppUtils.getContext()))
                }
                if (!TextUtils.isEmpty(DeviceInfo.getUuid())) {
                    properties.put("oaid", DeviceInfo.getUuid())
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The event is sent right after the HTTP request is queued, whatever that request's
            // outcome.
            SensorsTracker.getInstance().trackClick("app_push", "app_push", properties)
        }

        /**
         * Both callbacks are empty, so the server response has no effect.
         */
        private class ResponseListener : OnHttpListener<String> {
            override fun onSucceed(result: String?) {}
            override fun onFail(e: Exception) {}
        }

        private class PushListener : PushCallbackRegistry.PushCallback {
            /**
             * Arriving notifications are not acted on; only taps are handled.
             */
            override fun onNotificationArrived(context: Context?, message: NotificationMessage?) {
            }

            override fun onNotificationOpened(context: Context, message: NotificationMessage) {
                // optString returns "" when "url" is absent, so a tap without a url does nothing.
                val notificationExtras = JSONObject(message.notificationExtras)
                val url = notificationExtras.optString("url")
                if (TextUtils.isEmpty(url)) {
                    return
                }
                // With more than one activity on the stack, the url opens directly. Otherwise
                // MainActivity is launched with the url passed under "jump_url".
                if (ActivityStack.getInstance().activityCount > 1) {
                    UrlRouter.openUrl(url)
                } else {
                    val bd = Bundle()
                    bd.putString("jump_url", url)
                    UrlRouter.openRoute("/main/MainActivity", bd)
                }
            }

            override fun onRegister(context: Context?, registrationId: String?) {
                // The id is persisted before the upload, and a null id is stored as an empty
                // string, which the upload then skips.
                KeyValueProxy.getInstance().putString(PreferenceKeys.registerIdKey, registrationId.orEmpty())
                uploadRegistrationId(registrationId)
            }

            /**
             * Custom in-app messages are received but not acted on.
             */
            override fun onMessage(context: Context?, message: CustomMessage?) {
            }
        }
    }
}
