/*
 * Keeps weak references to a host FragmentActivity and a Fragment, so a launcher can reach them
 * without keeping them alive. The getters return null once the referent is collected. The
 * constructor is private, so instances come from create, which hands a new helper to a
 * PhotoAlbumLauncher.
 */
package com.ixbevia.youth.camera.photoalbum.api

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

/**
 * PhotoAlbum 运行时助手（以弱引用持有 Activity / Fragment）
 */
internal class PhotoAlbumHelper private constructor(activity: FragmentActivity) {

    /** 以弱引用持有 Activity */
    private var activityRef: WeakReference<FragmentActivity>? = WeakReference(activity)

    /** 以弱引用持有 Fragment */
    private var fragmentRef: WeakReference<Fragment>? = null

    /**
     * 获取当前 Activity，已被回收返回 null
     */
    val activity: FragmentActivity? get() = activityRef?.get()

    /**
     * 获取当前 Fragment，已被回收返回 null
     */
    fun getFragment(): Fragment? {
        // Null both when no fragment was set and when it has been collected.
        return fragmentRef?.get()
    }

    companion object {
        /** 创建 PhotoAlbumLauncher，并绑定当前 Activity */
        fun create(activity: FragmentActivity): PhotoAlbumLauncher {
            return PhotoAlbumLauncher().setHost(PhotoAlbumHelper(activity))
        }
    }
}
