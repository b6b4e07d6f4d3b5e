/*
 * Holds one node's display fields, its position, its download state and separate ad-viewing flags
 * and counters for normal use and for saving. Serializable lets it go through Java serialization.
 * needDownload counts both never-downloaded and failed nodes as needing a download.
 */
package com.ixbevia.youth.camera.mvp.main.bean

import java.io.Serializable

/**
 * 素材节点；type 0 为素材，200 为广告位
 */
class ChildNode : Serializable {
    var id: String? = null
    var cover: String? = null
    var btn: String? = null
    var limit: String? = null
    var img: String? = null
    var type: Int = 0
    var position: Int = 0
    /**
     * Starts at STATE_NEED_DOWNLOAD, so needDownload is true for a new node.
     */
    var downloadState: Int = DownloadState.STATE_NEED_DOWNLOAD
    var isSelect = false
    var isNeedShowAd = false
    var isRewardVerify = false
    var isNeedShowAdBySave = false
    var isRewardVerifyBySave = false
    var lookAdTime: Int = 0
    var lookAdTimeBySave: Int = 0
}

/**
 * 是否需要下载
 */
fun ChildNode.needDownload(): Boolean {
    // STATE_ING and STATE_HAS_FILE return false, so a node that is downloading or already has its
    // file is not fetched again.
    return downloadState == DownloadState.STATE_NEED_DOWNLOAD || downloadState == DownloadState.STATE_FAIL
}
