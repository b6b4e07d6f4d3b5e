/*
 * Serves as the GhostFragment result callback for the album screen. It forwards any non-null
 * returned Intent and then removes the ghost fragment in every case.
 */
package com.ixbevia.youth.camera.photoalbum.api

import android.content.Intent
import androidx.fragment.app.FragmentActivity

/**
 * 相册结果回调：返回的Intent不为空时回调，然后移除GhostFragment
 * @param activity 宿主Activity
 * @param fragment 用于接收结果的GhostFragment
 * @param callback 结果回调
 */
class PhotoResultCallback(
    private val activity: FragmentActivity,
    private val fragment: PhotoActivityForResult.GhostFragment,
    private val callback: (result: Intent) -> Unit
) : (Int, Intent?) -> Unit {

    override fun invoke(p1: Int, p2: Intent?) {
        deliverResult(p1, p2)
    }

    /**
     * 处理返回结果
     */
    fun deliverResult(resultCode: Int, result: Intent?) {
        // resultCode is ignored, so a non-null Intent is forwarded even for a cancelled result. A
        // null Intent skips the callback but still removes the fragment.
        if (result != null) {
            callback(result)
        }
        // 移除透明Fragment
        activity.supportFragmentManager.beginTransaction().remove(fragment).commit()
    }
}
