package com.ixbevia.youth.camera.mvp.main.bean

/**
 * 是否需要下载
 */
fun ChildNode.needDownload(): Boolean {
    // A failed download counts as needing download, same as never downloaded.
    return downloadState == DownloadState.STATE_NEED_DOWNLOAD || downloadState == DownloadState.STATE_FAIL
}
