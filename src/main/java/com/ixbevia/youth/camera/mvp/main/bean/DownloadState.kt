/*
 * Gives the integer codes stored in ChildNode.downloadState and read by needDownload.
 */
package com.ixbevia.youth.camera.mvp.main.bean

object DownloadState {
    const val STATE_ING = 0
    const val STATE_FAIL = 1
    const val STATE_HAS_FILE = 2
    const val STATE_NEED_DOWNLOAD = 3
}
