/*
 * Runs four remote image effects and loads two option lists for a screen, publishing every outcome
 * through LiveData. Each request method first works out a reward trace id from VIP status, the ad
 * channel setting and a stored key, then builds an effect request with EffectBuilderFactory. Its
 * listener turns the Start, Success and Fail events into loadingState, resultState and errorState,
 * each tagged with one of the TYPE_ constants so observers can tell the effects apart. The two
 * loaders parse index JSON with fastjson into style and age lists, and clearCache deletes two
 * sandbox directories.
 */
package com.ixbevia.youth.camera.mvp.effect

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.youth.camera.bean.ADChannelInfo
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.http.api.BodySegmentApi
import com.ixbevia.youth.camera.http.api.FaceAgeChangeApi
import com.ixbevia.youth.camera.http.api.HumanAnimeStyleApi
import com.ixbevia.youth.camera.http.api.IndexApi
import com.ixbevia.youth.camera.http.api.OldPhotoFixApi
import com.ixbevia.youth.camera.mvp.effect.bean.HumanAnimStyle
import com.ixbevia.youth.camera.mvp.effect.bean.OldTYoungAge
import com.ixbevia.youth.camera.mvp.effect.builder.EffectBuilderFactory
import com.ixbevia.youth.camera.mvp.effect.request.EffectRequest
import com.ixbevia.youth.camera.mvp.effect.request.EffectRequestAction
import com.ixbevia.youth.camera.util.StorageDirs
import com.ixbevia.youth.camera.extensions.NumberUtils.intOrDefault
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener
import java.io.File

class EffectViewModel : ViewModel() {

    companion object {
        /**
         * Tags that go as the first element of every state value, so one observer can route
         * updates for all four effects.
         */
        const val TYPE_OLD_READ_FIX = 0
        const val TYPE_AGE_CHANGE   = 1
        const val TYPE_ANIME        = 2
        const val TYPE_RE_BG        = 3
    }

    /**
     * Pairs an effect tag with whether it is in progress; Start sets true, and Success, Fail and
     * the missing-trace-id path set false.
     */
    val loadingState = MutableLiveData<Pair<Int, Boolean>>()
    /**
     * Holds the effect tag, the request's effectId and its previewPath, copied in by setSuccess.
     */
    val resultState  = MutableLiveData<Triple<Int, String?, String?>>()
    /**
     * Holds the effect tag, a code and a message; the code is -1 when no trace id is stored,
     * otherwise the request's quality field.
     */
    val errorState  = MutableLiveData<Triple<Int, Int, String?>>()


    /**
     * Removes or replaces the body background for one material id, reading trace key slot 3 and
     * naming output files with the BgC prefix.
     */
    fun requestBodySegment(activity: AppCompatActivity, imagePath: String?, id: String?) {
        val isVip = UserManager.instanceLazy().isVip
        // The ad switch is on only when intOrDefault yields a nonzero businessVideoLimit for the
        // current ad channel.
        val isAdSwitch = ADChannelInfo.adChannel?.businessVideoLimit.intOrDefault() != 0
        // VIP users, and everyone while the ad switch is off, get trace id 0 with no lookup; other
        // users need a stored reward trace id, and -1 is the default handed to the lookup.
        val rewardTraceId =
            if (isVip || !isAdSwitch) 0L else KeyValueProxy.getInstance().getLong("CURR_REWARD_AD_TRACE_ID_3", -1L)
        // A -1 here means no stored trace id, so the error is posted and no request starts.
        if (rewardTraceId == -1L) {
            setLoading(TYPE_RE_BG, false)
            setError(TYPE_RE_BG,-1,"获取配置信息失败")
            return
        }
        // The listener is the only path by which request progress reaches the LiveData fields.
        EffectBuilderFactory.forContext(activity)
            .build(imagePath)
            .withParam("requestApi", BodySegmentApi(rewardTraceId))
            .withParam("fileNameType", "BgC")
            .withParam("materialId", "${id}")
            .withListener(object : EffectRequestAction {
                override fun configure(t: EffectRequest) {
                    // effectType is matched as plain strings; any value other than these three is
                    // ignored and posts nothing.
                    when (t.effectType) {
                        "Success" -> {
                            setLoading(TYPE_RE_BG, false)
                            setSuccess(TYPE_RE_BG, t)
                        }
                        "Fail" -> {
                            setLoading(TYPE_RE_BG, false)
                            // On failure the request's quality field is passed as the error code
                            // and its resultPath as the message.
                            setError(TYPE_RE_BG, t.quality, t.resultPath)
                        }
                        "Start" -> {
                            setLoading(TYPE_RE_BG, true)
                        }
                    }
                }
            })
            .start()
    }

    /**
     * Changes the apparent age in the photo, using trace key slot 1; the age goes both to the API
     * and into the file name, so age 60 gives AgeC_60.
     */
    fun requestFaceAge(activity: AppCompatActivity, imagePath: String?, age: Int) {
        val isVip = UserManager.instanceLazy().isVip
        val isAdSwitch = ADChannelInfo.adChannel?.businessVideoLimit.intOrDefault() != 0
        val rewardTraceId =
            if (isVip || !isAdSwitch) 0L else KeyValueProxy.getInstance().getLong("CURR_REWARD_AD_TRACE_ID_1", -1L)
        if (rewardTraceId == -1L) {
            setLoading(TYPE_AGE_CHANGE, false)
            setError(TYPE_AGE_CHANGE,-1,"获取配置信息失败")
            return
        }
        EffectBuilderFactory.forContext(activity)
            .build(imagePath)
            .withParam("requestApi", FaceAgeChangeApi(rewardTraceId, age))
            .withParam("fileNameType", "AgeC_$age")
            .withListener(object : EffectRequestAction {
                override fun configure(t: EffectRequest) {
                    when (t.effectType) {
                        "Success" -> {
                            setLoading(TYPE_AGE_CHANGE, false)
                            setSuccess(TYPE_AGE_CHANGE, t)
                        }
                        "Fail" -> {
                            setLoading(TYPE_AGE_CHANGE, false)
                            setError(TYPE_AGE_CHANGE, t.quality, t.resultPath)
                        }
                        "Start" -> {
                            setLoading(TYPE_AGE_CHANGE, true)
                        }
                    }
                }
            })
            .start()
    }

    fun requestAnimeStyle(activity: AppCompatActivity, imagePath: String?, type: String?) {
        // A null or empty style returns here before any state is posted, so observers see neither
        // loading nor an error.
        if (type.isNullOrEmpty()) return
        val isVip = UserManager.instanceLazy().isVip
        val isAdSwitch = ADChannelInfo.adChannel?.businessVideoLimit.intOrDefault() != 0
        // Same gating as the other effects, read from trace key slot 2.
        val rewardTraceId =
            if (isVip || !isAdSwitch) 0L else KeyValueProxy.getInstance().getLong("CURR_REWARD_AD_TRACE_ID_2", -1L)
        if (rewardTraceId == -1L) {
            setLoading(TYPE_ANIME, false)
            setError(TYPE_ANIME,-1,"获取配置信息失败")
            return
        }
        EffectBuilderFactory.forContext(activity)
            .build(imagePath)
            .withParam("requestApi", HumanAnimeStyleApi(rewardTraceId, type))
            .withParam("fileNameType", "AnimSty_$type")
            .withListener(object : EffectRequestAction {
                override fun configure(t: EffectRequest) {
                    when (t.effectType) {
                        "Success" -> {
                            setLoading(TYPE_ANIME, false)
                            setSuccess(TYPE_ANIME, t)
                        }
                        "Fail" -> {
                            setLoading(TYPE_ANIME, false)
                            setError(TYPE_ANIME, t.quality, t.resultPath)
                        }
                        "Start" -> {
                            setLoading(TYPE_ANIME, true)
                        }
                    }
                }
            })
            .start()
    }

    /**
     * Repairs an old photo, using trace key slot 0 and the fixed file name type oldPicFix.
     */
    fun requestOldPhotoFix(activity: AppCompatActivity, imagePath: String?) {
        val isVip = UserManager.instanceLazy().isVip
        val isAdSwitch = ADChannelInfo.adChannel?.businessVideoLimit.intOrDefault() != 0
        val rewardTraceId =
            if (isVip || !isAdSwitch) 0L else KeyValueProxy.getInstance().getLong("CURR_REWARD_AD_TRACE_ID_0", -1L)
        if (rewardTraceId == -1L) {
            setLoading(TYPE_OLD_READ_FIX, false)
            setError(TYPE_OLD_READ_FIX,-1,"获取配置信息失败")
            return
        }
        EffectBuilderFactory.forContext(activity)
            .build(imagePath)
            .withParam("requestApi", OldPhotoFixApi(rewardTraceId))
            .withParam("fileNameType", "oldPicFix")
            .withListener(object : EffectRequestAction {
                override fun configure(t: EffectRequest) {
                    when (t.effectType) {
                        "Success" -> {
                            setLoading(TYPE_OLD_READ_FIX, false)
                            setSuccess(TYPE_OLD_READ_FIX, t)
                        }
                        "Fail" -> {
                            setLoading(TYPE_OLD_READ_FIX, false)
                            setError(TYPE_OLD_READ_FIX, t.quality, t.resultPath)
                        }
                        "Start" -> {
                            setLoading(TYPE_OLD_READ_FIX, true)
                        }
                    }
                }
            })
            .start()
    }

    /**
     * These setters use LiveData.setValue, which must run on the main thread, so the effect
     * listeners and HTTP callbacks that call them need to arrive there.
     */
    private fun setLoading(type: Int, loading: Boolean) {
        loadingState.value = Pair(type, loading)
    }

    private fun setSuccess(type: Int, request: EffectRequest) {
        resultState.value = Triple(type, request.effectId, request.previewPath)
    }

    private fun setError(type: Int,code:Int,msg: String?) {
        errorState.value = Triple(type,code,msg)
    }

    /**
     * Filled by loadHumanAnimStyles and replaced whole on each successful parse.
     */
    val humanAnimStyles = MutableLiveData<List<HumanAnimStyle>>()

    /**
     * Fetches the comic style entries from the index API under the key camera_comic_params.
     */
    fun loadHumanAnimStyles() {
        // The request is bound to the application-wide lifecycle rather than a screen's, and it is
        // tagged with this ViewModel's hash code.
        EasyHttp.get(ApplicationLifecycle.getInstance())
            .tag(hashCode())
            .api(IndexApi("camera_comic_params"))
            .request(object : OnHttpListener<String> {
                override fun onSucceed(json: String) {
                    // Any missing key, wrong type or parse error throws inside runCatching; the
                    // whole list is then dropped and humanAnimStyles keeps its old value.
                    runCatching {
                        val res = JSON.parseObject(json)
                        val jData = res.getJSONObject("data")
                        val jPost = jData.getJSONObject("positions")
                        // The expected path is data, then positions, then the array named after
                        // the same key.
                        val infoMaps = jPost.getJSONArray("camera_comic_params")
                        val styles = ArrayList<HumanAnimStyle>()
                        for ((index,any) in infoMaps.withIndex()){
                            // Array entries that are not JSON objects are skipped, but they still
                            // use up an index.
                            if (any is JSONObject){
                                val jObj = any.getJSONObject("contentObj")
                                val title = jObj.getString("title")
                                val logo = jObj.getString("logo")
                                val type = jObj.getString("type")
                                val item = HumanAnimStyle()
                                item.logo = logo
                                item.title = title
                                item.type = type
                                // Only index 0 starts out selected; if the first entry is skipped,
                                // no style is selected.
                                item.isSelect = index == 0
                                // VIP users get every style marked as reward-verified up front.
                                item.isRewardVerify = UserManager.instanceLazy().isVip
                                styles.add(item)
                            }
                        }
                        humanAnimStyles.value = styles
                    }
                }

                override fun onFail(e: Exception?) {
                    // Network failures are only logged, so observers receive no update.
                    Log.i("EffectViewModel", "onFail = ${e?.message}")
                }

            })
    }

    /**
     * Deletes the effect and image cache sandbox directories; runCatching absorbs any exception,
     * and the boolean from deleteRecursively is ignored, so a partial deletion goes unreported.
     */
    fun clearCache() {
        val effectPath = StorageDirs.getSandboxDir(".effect")
        val imageCachePath = StorageDirs.getSandboxDir(".imageCache")
        runCatching {
            val effectDir = File(effectPath)
            if (effectDir.exists()) {
                effectDir.deleteRecursively()
            }
            val imageCacheDir = File(imageCachePath)
            if (imageCacheDir.exists()) {
                imageCacheDir.deleteRecursively()
            }
        }
    }

    /**
     * Filled by loadOldYoungAges; the first entry is always a fixed item with no age or image set
     * here.
     */
    val oldYoungAges = MutableLiveData<List<OldTYoungAge>>()

    /**
     * Fetches age options from the index API under camera_years_params, parsing them the same way
     * as the style list.
     */
    fun loadOldYoungAges() {
        EasyHttp.get(ApplicationLifecycle.getInstance())
            .tag(hashCode())
            .api(IndexApi("camera_years_params"))
            .request(object : OnHttpListener<String> {
                override fun onSucceed(json: String) {
                    runCatching {
                        val res = JSON.parseObject(json)
                        val jData = res.getJSONObject("data")
                        val jPost = jData.getJSONObject("positions")
                        val infoMaps = jPost.getJSONArray("camera_years_params")
                        val ages = ArrayList<OldTYoungAge>()
                        // This leading entry is added before the loop and keeps its default
                        // selection and age.
                        val item = OldTYoungAge()
                        item.ageStr = "原图"
                        ages.add(item)
                        for ((index, any) in infoMaps.withIndex()) {
                            if (any is JSONObject) {
                                val jObj = any.getJSONObject("contentObj")
                                val logo = jObj.getString("logo")
                                val ageS = jObj.getString("age")
                                val item = OldTYoungAge()
                                // The entry whose age string is exactly "30" starts selected; for
                                // ages "20" and "30" the list is the fixed item, then 20 and then
                                // 30, with only 30 selected.
                                item.isSelect = ageS == "30"
                                item.imageUrl = logo
                                item.ageStr = "${ageS}岁"
                                // toInt throws on a missing or non-numeric age, and runCatching
                                // then drops the whole list, leaving oldYoungAges unchanged.
                                item.age = ageS.toInt()
                                item.isRewardVerify = UserManager.instanceLazy().isVip
                                ages.add(item)
                            }
                        }
                        oldYoungAges.value = ages
                    }
                }

                override fun onFail(e: Exception?) {
                    // Failures are only logged; the previous age list stays in place.
                    Log.i("EffectViewModel", "onFail = ${e?.message}")
                }

            })
    }
}
