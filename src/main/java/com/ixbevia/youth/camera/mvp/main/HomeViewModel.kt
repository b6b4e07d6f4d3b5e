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
import e.a.a.a
import e.a.a.b_2
import e.a.a.e_2

class HomeViewModel : ViewModel() {
    companion object {
        private const val TAG = "HomeViewModel"
    }

    val items = MutableLiveData<List<ItemInfo>>()
    val categories = MutableLiveData<List<CategoryInfo>>()

    /**
     * Banner and list positions come from one request. Any failure while reading the reply is
     * swallowed, so items keeps its previous value.
     */
    fun loadHomePage() {
        // Both requests from this view model carry the same tag, its hash code.
        EasyHttp.get(ApplicationLifecycle.getInstance())
            .tag(hashCode())
            .api(IndexApi("camera_index_banner,camera_index_list"))
            .request(object : OnHttpListener<String> {
                override fun onSucceed(json: String) {
                    try {
                        val jsonTree = a.k(json);
                        val dataJsonObject = jsonTree.y("data")
                            .y("positions");
                        val bannerArray = dataJsonObject.x("camera_index_banner")
                        val listArray: b_2 = dataJsonObject.x("camera_index_list")
                        val bannerList = mutableListOf<IndexBanner>();
                        bannerArray.forEach { obj ->
                            if (obj is e_2) {
                                val banner = IndexBanner()
                                val contentObj = obj.y("contentObj")
                                banner.img = contentObj.A("img")
                                banner.url = contentObj.A("url")
                                bannerList.add(banner)
                            }
                        }
                        // The first entry only holds the banner list and is always added, even
                        // when that list is empty, so list rows start at position 1.
                        val tempItems = mutableListOf<ItemInfo>()
                        val firstItem = ItemInfo()
                        firstItem.bannerList = bannerList
                        tempItems.add(firstItem)

                        // Elements that are not e_2 are skipped without leaving a gap in
                        // tempItems.
                        listArray.forEach { obj ->
                            if (obj is e_2) {
                                val item = ItemInfo()
                                val contentObj = obj.y("contentObj")
                                item.img = contentObj.A("img");
                                item.titleColor = contentObj.A("titleColor");
                                item.bgColor = contentObj.A("bgColor");
                                item.arrow = contentObj.A("arrow");
                                item.title = contentObj.A("title");
                                item.url = contentObj.A("url");
                                item.valid = contentObj.t("isValid");

                                tempItems.add(item)
                            }
                        }

                        // Only non-VIP users get a trailing placeholder titled "empty".
                        if (!UserManager.instanceLazy().isVip) {
                            val emptyItem = ItemInfo()
                            emptyItem.title = "empty"
                            tempItems.add(emptyItem)
                        }

                        items.n(tempItems)
                    } catch (ignore: Throwable) {
                    }
                }

                override fun onFail(e: Exception) {
                    Log.i(TAG, "onFail = ${e.message}")
                }
            })
    }

    /**
     * A pageType of 0 or 1 picks the photo or video key. Any other value, including a negative
     * one, falls back to "camera_ft_bg". The listener gets the same key, so it reads the matching
     * array.
     */
    fun loadCategories(pageType: Int, hasAd: Boolean) {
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
