/*
 * Turns the reply to a category request into a list of CategoryInfo and posts it to
 * HomeViewModel.categories. The type given to the constructor names the array to read under
 * data.positions. Each JSON object in that array becomes one category. Each object in the
 * category's childNode array becomes a ChildNode whose ad flags follow the user's VIP status and
 * whose download state depends on whether its image file already exists. When hasAd is true, an ad
 * placeholder node is inserted after every sixth child, and any exception while parsing is only
 * logged.
 */
package com.ixbevia.youth.camera.mvp.main

import android.util.Log
import com.ixbevia.lib.common.util.HashUtils
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.mvp.main.bean.CategoryInfo
import com.ixbevia.youth.camera.mvp.main.bean.ChildNode
import com.ixbevia.youth.camera.mvp.main.bean.DownloadState
import com.ixbevia.youth.camera.util.StorageDirs
import com.hjq.http.listener.OnHttpListener
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import java.io.File

class CategoryRequestListener(
    private val type: String,
    private val viewModel: HomeViewModel,
    private val hasAd: Boolean
) : OnHttpListener<String> {
    /**
     * The whole list is built locally and published with a single postValue, so observers never
     * receive a partly built list.
     */
    override fun onSucceed(json: String) {
        try {
            val jsonTree = JSON.parseObject(json);
            val dataJsonObject = jsonTree.getJSONObject("data")
                .getJSONObject("positions");
            // If the key is missing, fastjson returns null, the null check on this typed
            // assignment throws, and the catch below logs it without posting anything.
            val ftPhotoArray: JSONArray = dataJsonObject.getJSONArray(type)
            val categoryList = mutableListOf<CategoryInfo>();
            // Only index 0 is selected. index counts skipped elements too, so if the first element
            // is not a JSONObject, no category is selected.
            ftPhotoArray.forEachIndexed { index, data ->
                if (data is JSONObject) {
                    val categoryInfo = CategoryInfo()
                    val contentObj = data.getJSONObject("contentObj");
                    val category = contentObj.getString("category")
                    categoryInfo.isSelect = index == 0
                    categoryInfo.category = category

                    val childNode = mutableListOf<ChildNode>();
                    val childNodeArray = data.getJSONArray("childNode")
                    // A category with no childNode array ends up with an empty child list rather
                    // than failing.
                    childNodeArray?.forEachIndexed { cIndex, jsonElement ->
                        if (jsonElement is JSONObject) {
                            val cNode = ChildNode();
                            // 等于0表示默认选中
                            cNode.isSelect = index == 0 && cIndex == 0
                            cNode.id = jsonElement.getString("id")
                            // position is the raw index in childNodeArray, so skipped non-object
                            // entries leave gaps, and the ad placeholders added later do not shift
                            // it.
                            cNode.position = cIndex
                            val contentObj = jsonElement.getJSONObject("contentObj")
                            cNode.cover = contentObj.getString("cover")
                            cNode.btn = contentObj.getString("btn")
                            cNode.limit = contentObj.getString("limit")
                            cNode.img = contentObj.getString("img")

                            // isVip is read once per flag at parse time. VIP users get no ads and
                            // count as already rewarded for both the main action and saving, while
                            // non-VIP users get the reverse.
                            cNode.isNeedShowAd = !UserManager.instanceLazy().isVip
                            cNode.isRewardVerify = UserManager.instanceLazy().isVip
                            cNode.isNeedShowAdBySave = !UserManager.instanceLazy().isVip
                            cNode.isRewardVerifyBySave = UserManager.instanceLazy().isVip

                            //处理下载的文件
                            val targetKey = cNode.img
                            // The file BodySegmentActivity downloads the material image to.
                            // downloadState is STATE_HAS_FILE when that file exists, otherwise STATE_NEED_DOWNLOAD.
                            val fileName = "Material_${HashUtils.md5(targetKey)}.jpg"
                            val savePath =
                                "${StorageDirs.getSandboxDir(".image_sc")}/$fileName"
                            val file = File(savePath)
                            val isExists = file.exists()
                            cNode.downloadState = if (isExists) {
                                DownloadState.STATE_HAS_FILE
                            } else {
                                DownloadState.STATE_NEED_DOWNLOAD
                            }

                            childNode.add(cNode)
                        }
                    }

                    if (hasAd) {
                        //每六个追加一个广告位
                        val newChildNodeList = mutableListOf<ChildNode>();
                        // acc counts the children added since the last placeholder. When it
                        // reaches 6, a node of type 200 is appended and acc resets to 0. For
                        // example, 13 children become children 1 to 6, ad, 7 to 12, ad, 13, which
                        // is 15 nodes. Exactly 6 children end with a trailing placeholder.
                        childNode.foldIndexed(0,
                            operation = { index, acc, childNode ->
                                newChildNodeList.add(childNode);
                                val oldCount = acc + 1;
                                if (oldCount == 6) {
                                    val spaceNode = ChildNode();
                                    spaceNode.type = 200
                                    newChildNodeList.add(spaceNode)
                                    0;
                                } else {
                                    oldCount;
                                }
                            })
                        categoryInfo.childNodeList = newChildNodeList
                    } else {
                        categoryInfo.childNodeList = childNode
                    }

                    categoryList.add(categoryInfo);
                }
            }
            viewModel.categories.postValue(categoryList)
        } catch (e: Throwable) {
            // On a parse error the previous categories value stays in place.
            Log.i("HomeViewModel", "onFailure = $e")
        }
    }

    /**
     * A network failure is only logged; categories is not updated, so observers get no signal of
     * it.
     */
    override fun onFail(e: Exception?) {
        Log.i("HomeViewModel", "onFail = ${e?.message}")
    }
}
