/*
 * Serves as the GhostFragment result callback for the camera screen. It reads the image path from
 * the returned Intent and passes it on only when the path is non-empty. It then removes the ghost
 * fragment whatever the outcome.
 */
package com.ixbevia.youth.camera.photoalbum.api

import android.content.Intent
import androidx.fragment.app.FragmentActivity

/**
 * 拍照结果回调：从返回的Intent中取出路径并回调，然后移除GhostFragment
 * @param activity 宿主Activity
 * @param fragment 用于接收结果的GhostFragment
 * @param callback 路径回调
 */
class PhotoPathCallback(
    private val activity: FragmentActivity,
    private val fragment: PhotoActivityForResult.GhostFragment,
    private val callback: (path: String) -> Unit
) : (Int, Intent?) -> Unit {

    override fun invoke(p1: Int, p2: Intent?) {
        deliverPath(p1, p2)
    }

    /**
     * 处理文件路径结果
     */
    fun deliverPath(resultCode: Int, result: Intent?) {
        // resultCode is not checked. A cancelled capture with no path extra simply skips the
        // callback, but the fragment is still removed.
        val path = result?.getStringExtra("com.ixbevia.magic.camera.CameraPath")
        if (!path.isNullOrEmpty()) {
            callback(path)
        }
        // 移除透明Fragment
        activity.supportFragmentManager.beginTransaction().remove(fragment).commit()
    }
}
