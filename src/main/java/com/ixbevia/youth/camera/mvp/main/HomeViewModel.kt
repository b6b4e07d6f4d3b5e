/*
 * Loads home page content and category lists over HTTP and exposes them as LiveData for screens to
 * observe. loadHomePage fetches banner and list positions in one request and builds items itself.
 * loadCategories maps a page type to a position key and hands the reply to
 * CategoryRequestListener, which writes categories. Both requests are tagged with this instance's
 * hashCode and tied to the application lifecycle rather than to a screen.
 */
package com.ixbevia.youth.camera.mvp.main

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.http.api.IndexApi
import com.ixbevia.youth.camera.mvp.main.bean.CategoryInfo
import com.ixbevia.youth.camera.mvp.main.bean.IndexBanner
import com.ixbevia.youth.camera.mvp.main.bean.ItemInfo
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

class HomeViewModel : ViewModel() {
    companion object {
        private const val TAG = "HomeViewModel"
    }

    /**
     * Ordered as one banner-only entry first, then one entry per list object, then, for non-VIP
     * users, a trailing entry titled "empty".
     */
    val items = MutableLiveData<List<ItemInfo>>()
    /**
     * Filled by CategoryRequestListener, not by code in this class.
     */
    val categories = MutableLiveData<List<CategoryInfo>>()

    /**
     * Banner and list positions come from one request. Any failure while reading the reply is
     * logged, and items keeps its previous value.
     */
    fun loadHomePage() {
        EasyHttp.get(ApplicationLifecycle.getInstance())
            .tag(hashCode())
            .api(IndexApi("camera_index_banner,camera_index_list"))
            .request(object : OnHttpListener<String> {
                override fun onSucceed(json: String) {
                    try {
                        val jsonTree = JSON.parseObject(json);
                        val dataJsonObject = jsonTree.getJSONObject("data")
                            .getJSONObject("positions");
                        // Both arrays must be present; a missing one makes the forEach or the
                        // typed assignment throw, and nothing is posted.
                        val bannerArray = dataJsonObject.getJSONArray("camera_index_banner")
                        val listArray: JSONArray = dataJsonObject.getJSONArray("camera_index_list")
                        val bannerList = mutableListOf<IndexBanner>();
                        bannerArray.forEach { obj ->
                            if (obj is JSONObject) {
                                val banner = IndexBanner()
                                val contentObj = obj.getJSONObject("contentObj")
                                banner.img = contentObj.getString("img")
                                banner.url = contentObj.getString("url")
                                bannerList.add(banner)
                            }
                        }
                        val tempItems = mutableListOf<ItemInfo>()
                        // The banner entry is added even when no banner was parsed, so every
                        // posted list starts with it.
                        val firstItem = ItemInfo()
                        firstItem.bannerList = bannerList
                        tempItems.add(firstItem)

                        // Elements that are not JSONObjects are skipped without leaving a gap in
                        // tempItems.
                        listArray.forEach { obj ->
                            if (obj is JSONObject) {
                                val item = ItemInfo()
                                val contentObj = obj.getJSONObject("contentObj")
                                item.img = contentObj.getString("img");
                                item.titleColor = contentObj.getString("titleColor");
                                item.bgColor = contentObj.getString("bgColor");
                                item.arrow = contentObj.getString("arrow");
                                item.title = contentObj.getString("title");
                                item.url = contentObj.getString("url");
                                // getBooleanValue gives false when isValid is absent.
                                item.valid = contentObj.getBooleanValue("isValid");

                                tempItems.add(item)
                            }
                        }

                        // VIP status is read when the reply arrives, not when the request was
                        // sent.
                        if (!UserManager.instanceLazy().isVip) {
                            val emptyItem = ItemInfo()
                            emptyItem.title = "empty"
                            tempItems.add(emptyItem)
                        }

                        // postValue lets this callback publish from whichever thread it runs on.
                        items.postValue(tempItems)
                    } catch (ignore: Throwable) {
                        Log.e(TAG, "loadHomePage: failed to read reply", ignore)
                    }
                }

                // Failure is only logged, and items keeps its previous value.
                override fun onFail(e: Exception) {
                    Log.i(TAG, "onFail = ${e.message}")
                }
            })
    }

    fun loadCategories(pageType: Int, hasAd: Boolean) {
        // For example, pageType 0 reads camera_ft_photo and 1 reads camera_ft_video, while any
        // other value, including a negative one, falls back to camera_ft_bg.
        val type = when (pageType) {
            0 -> "camera_ft_photo"
            1 -> "camera_ft_video"
            else -> "camera_ft_bg"
        }
        EasyHttp.get(ApplicationLifecycle.getInstance())
            .tag(hashCode())
            .api(IndexApi(type))
            .request(CategoryRequestListener(type,this,hasAd))
    }
}
