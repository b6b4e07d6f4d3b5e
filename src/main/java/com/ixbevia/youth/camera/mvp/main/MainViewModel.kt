/*
 * Backs a screen with member info, a list of header entries, account logoff and avatar upload.
 * Each request goes through EasyHttp, bound to the application lifecycle, and its result comes
 * back through a listener class. Results reach observers through the memberData and positions
 * LiveData. loadPositions skips the request once positions holds a non-empty list. Avatar upload
 * runs as a chain: upload the file, send the returned URL encrypted to the set-avatar API, then
 * post USER_AVATAR.
 */
package com.ixbevia.youth.camera.mvp.main

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixbevia.lib.common.model.BaseResponse
import com.ixbevia.youth.camera.base.event.EventBusHelper
import com.ixbevia.youth.camera.bean.MemberBean
import com.ixbevia.youth.camera.bean.UrlBean
import com.ixbevia.youth.camera.core.EncryptManager
import com.ixbevia.youth.camera.core.LoginManager
import com.ixbevia.youth.camera.core.MemberCallback
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.analytics.AdEventReporter
import com.ixbevia.youth.camera.http.api.IndexApi
import com.ixbevia.youth.camera.http.api.LogoffApi
import com.ixbevia.youth.camera.http.api.SetAvatarApi
import com.ixbevia.youth.camera.http.api.UploadAvatarApi
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.JsonObject
import com.hjq.toast.ToastUtils
import java.io.File

class MainViewModel : ViewModel() {
    /**
     * Takes the array named by index from data.positions and turns each entry's contentObj into a
     * HeaderInfo. The logo field goes to title, title goes to subtitle, and url goes to desc.
     */
    private class PositionsListener(
        private val index: String,
        private val viewModel: MainViewModel
    ) : OnHttpListener<String> {

        override fun onSucceed( json: String) {
            try {
                // If data or positions is missing, the chained calls throw. The empty catch
                // swallows that, so positions keeps its earlier value.
                val obj =JSON.parseObject(json)
                    .getJSONObject("data").getJSONObject("positions")
                val jsonArray = obj.getJSONArray(index)
                val headerList = mutableListOf<HeaderInfo>()
                jsonArray.forEach {
                    // Entries that are not objects, or that have no contentObj, are skipped. For
                    // example, three entries where one lacks contentObj give two items.
                    if (it is JSONObject) {
                        it.getJSONObject("contentObj")?.let { info ->
                            val item = HeaderInfo()
                            item.title = info.getString("logo")
                            item.subtitle = info.getString("title")
                            item.desc = info.getString("url")
                            headerList.add(item)
                        }
                    }
                }
                // Uses setValue rather than postValue, so this callback must run on the main
                // thread.
                viewModel.positions.value = headerList
            } catch (e: Throwable) {
            }
        }

        override fun onFail( e: Exception) {
            Log.i("MeModel", "onFail = ${e.message}")
        }

    }


    /**
     * Any success callback, whatever its response body holds, logs the user out locally.
     */
    class LogoffListener : OnHttpListener<BaseResponse<String>> {

        override fun onSucceed( result: BaseResponse<String>?) {
            LoginManager.logout()
            ToastUtils.show("用户已注销")
        }

        override fun onFail( e: Exception?) {
            ToastUtils.show("注销失败，请重试")
        }

    }

    class UploadAvatarListener : OnHttpListener<BaseResponse<UrlBean>> {
        override fun onSucceed(result: BaseResponse<UrlBean>?) {
            // Because also returns the non-null URL, the failure toast after ?: shows only when
            // result, data or url is null.
            result?.data?.url?.also {
                // Builds {"avatarUrl": url} as a JSON string, encrypts it with EncryptManager, and
                // sends it as the SetAvatarApi payload.
                val encryptStr =JsonObject().apply {
                    addProperty("avatarUrl", result?.data?.url)
                }.toString().let {
                    EncryptManager.encrypt(it)
                }
                // Here hashCode() is this listener's hash code, not the view model's, so this
                // request carries a different tag.
                EasyHttp.post(ApplicationLifecycle.getInstance())
                    .tag(hashCode())
                    .api(SetAvatarApi(encryptStr))
                    .request(SetAvatarListener())
            } ?: ToastUtils.show("头像上传失败，请重试")
        }

        override fun onFail( e: Exception?) {
            ToastUtils.show("头像上传失败，请重试")
        }

        /**
         * This is the second step of the avatar chain. On success it posts USER_AVATAR through
         * EventBusHelper for its subscribers.
         */
        private class SetAvatarListener:  OnHttpListener<BaseResponse<String>> {
            override fun onSucceed(result: BaseResponse<String>?) {
                EventBusHelper.post("USER_AVATAR")
            }

            override fun onFail( e: Exception?) {
                ToastUtils.show("头像上传失败，请重试")
            }

        }
    }

    companion object

    /**
     * Written with postValue, so the member callback may arrive on any thread.
     */
    val memberData = MutableLiveData<MemberBean>()
    /**
     * Once this holds a non-empty list, it acts as the cache that makes loadPositions return
     * early.
     */
    val positions = MutableLiveData<List<HeaderInfo>>()


    /**
     * 加载会员信息
     */
     fun loadMemberInfo() {
        // On failure nothing is posted, so memberData keeps its previous value.
        UserManager.instanceLazy().fetchMemberInfo(object : MemberCallback {
            override fun onSuccess(bean: MemberBean) {
                memberData.postValue(bean)
            }

            override fun onFail(e: Exception) {

            }

        })
    }

    /**
     * 列表数据
     */
    fun loadPositions() {
        // Only a null or empty list lets the request go out, so a failed or empty load is retried
        // on the next call.
        val list = positions.value
        if (!list.isNullOrEmpty()) {
            return
        }
        // The same key is sent to IndexApi and used by PositionsListener as the array name inside
        // data.positions.
        val key = "mofangcamera_mine_list"
        EasyHttp.get(ApplicationLifecycle.getInstance())
            .tag(hashCode())
            .api(IndexApi(key))
            .request(PositionsListener(key,this))
    }

    /**
     * 注销
     */
    fun logOff() {
        // The event, with days since account creation, is reported before the request and
        // regardless of its outcome.
        AdEventReporter.trackEvent(
            "MemberUnsubscribe",
            "user_duration" to UserManager.instanceLazy().daysSinceCreated
        )
        EasyHttp.post(ApplicationLifecycle.getInstance())
            .tag(hashCode())
            .api(LogoffApi())
            .request(LogoffListener())
    }

    /**
     * 头像上传
     */
    fun uploadAvatar(file: File) {
        // This is the first step of the avatar chain. UploadAvatarListener handles the returned
        // URL.
        EasyHttp.post(ApplicationLifecycle.getInstance())
            .tag(hashCode())
            .api(UploadAvatarApi(file))
            .request(UploadAvatarListener())
    }

}
