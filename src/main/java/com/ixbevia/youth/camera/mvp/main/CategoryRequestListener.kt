package com.ixbevia.youth.camera.mvp.main

import android.util.Log
import com.ixbevia.lib.common.util.HashUtils
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.mvp.main.bean.CategoryInfo
import com.ixbevia.youth.camera.mvp.main.bean.ChildNode
import com.ixbevia.youth.camera.util.StorageDirs
import com.hjq.http.listener.OnHttpListener
import e.a.a.a
import e.a.a.b_2
import e.a.a.e_2
import java.io.File

/**
 * Builds categories from the array under type and publishes them to the view model. hasAd decides
 * whether spacer nodes are inserted.
 */
class CategoryRequestListener(
    private val type: String,
    private val viewModel: HomeViewModel,
    private val hasAd: Boolean
) : OnHttpListener<String> {
    override fun onSucceed(json: String) {
        try {
            val jsonTree = a.k(json);
            val dataJsonObject = jsonTree.y("data")
                .y("positions");
            val ftPhotoArray: b_2 = dataJsonObject.x(type)
            val categoryList = mutableListOf<CategoryInfo>();
            // Only index 0 is selected. index counts skipped elements too, so if the first element
            // is not e_2, no category is selected.
            ftPhotoArray.forEachIndexed { index, data ->
                if (data is e_2) {
                    val categoryInfo = CategoryInfo()
                    val contentObj = data.y("contentObj");
                    val category = contentObj.A("category")
                    categoryInfo.select = index == 0
                    categoryInfo.category = category

                    val childNode = mutableListOf<ChildNode>();
                    val childNodeArray = data.x("childNode")
                    // If childNode is missing, the category gets an empty list.
                    childNodeArray?.forEachIndexed { cIndex, jsonElement ->
                        if (jsonElement is e_2) {
                            val cNode = ChildNode();
                            // 等于0表示默认选中
                            cNode.select = index == 0 && cIndex == 0
                            cNode.id = jsonElement.A("id")
                            // position is the source index, counting skipped elements. It is not
                            // the index after spacer nodes are inserted.
                            cNode.position = cIndex
                            val contentObj = jsonElement.y("contentObj")
                            cNode.cover = contentObj.A("cover")
                            cNode.btn = contentObj.A("btn")
                            cNode.limit = contentObj.A("limit")
                            cNode.img = contentObj.A("img")

                            // VIP status is read at parse time for every node, so these flags
                            // change only when categories are parsed again.
                            cNode.needShowAd = !UserManager.instanceLazy().isVip
                            cNode.rewardVerify = UserManager.instanceLazy().isVip
                            cNode.needShowAdBySave = !UserManager.instanceLazy().isVip
                            cNode.rewardVerifyBySave = UserManager.instanceLazy().isVip

                            //处理下载的文件
                            val targetKey = cNode.cover
                            // Nodes with the same cover share one cached file. downloadState is 2
                            // when that file exists, otherwise 3.
                            val fileName = "Material_${HashUtils.md5(targetKey)}.jpg"
                            val savePath =
                                "${StorageDirs.getSandboxDir(".image")}/$fileName"
                            val file = File(savePath)
                            val isExists = file.exists()
                            cNode.downloadState = if (isExists) {
                                2
                            } else {
                                3
                            }

                            childNode.add(cNode)
                        }
                    }

                    if (hasAd) {
                        //每六个追加一个广告位
                        val newChildNodeList = mutableListOf<ChildNode>();
                        // Example: 13 children give 1 to 6, spacer, 7 to 12, spacer, 13, which is
                        // 15 entries. A final group shorter than six gets no spacer.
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
            // One parse error drops the whole list, and categories is left unchanged.
            viewModel.categories.n(categoryList)
        } catch (e: Throwable) {
            Log.i("HomeViewModel", "onFailure = $e")
        }
    }

    override fun onFail(e: Exception?) {
        Log.i("HomeViewModel", "onFail = ${e?.message}")
    }
}
