/*
 * Collects the options for a photo request and then opens either the gallery picker or the camera
 * for the activity of a PhotoAlbumHelper host. Callers chain the setters and then call selectPhoto
 * or launchCamera. setHost must run first, because the activity is taken from the host. Each
 * launch asks XXPermissions for its permissions. Once every permission is granted, it logs an
 * AdEventReporter event and passes the stored options and the callback to PhotoActivityForResult.
 * A denial shows a PermissionTipDialog instead.
 */
package com.ixbevia.youth.camera.photoalbum.api

import android.content.Intent
import com.ixbevia.youth.camera.dialog.PermissionTipDialog
import com.ixbevia.youth.camera.analytics.AdEventReporter
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

class PhotoAlbumLauncher {
    private var host: PhotoAlbumHelper? = null
    /**
     * Stays -1 unless setEffectType is called; it goes both to the started activity and to the
     * denial dialog.
     */
    private var effectType = -1
    private var animeStyle: String? = null
    /**
     * Age sent to the activity when setChangeAge is never called.
     */
    private var changeAge: Int = 30
    private var tabType: Int = 0
    /**
     * Sent only with the gallery analytics event; launchCamera ignores it.
     */
    private var queryId: String? = null

    /**
     * Returns this so it can start a setter chain; it is internal, so only this module can attach
     * a host.
     */
    internal fun setHost(host: PhotoAlbumHelper): PhotoAlbumLauncher {
        this.host = host
        return this
    }

    fun setEffectType(type: Int): PhotoAlbumLauncher {
        effectType = type
        return this
    }

    fun setTabType(type: Int): PhotoAlbumLauncher {
        tabType = type
        return this
    }

    fun setAnimeStyle(type: String?): PhotoAlbumLauncher {
        animeStyle = type
        return this
    }

    fun setChangeAge(age: Int): PhotoAlbumLauncher {
        changeAge = age
        return this
    }

    fun setQueryId(queryId: String): PhotoAlbumLauncher {
        this.queryId = queryId
        return this
    }

    fun selectPhoto(callback: (String?) -> Unit) {
        launchPictureSelector {
            // A null result Intent, or one without this extra, gives the callback null.
            callback(it?.getStringExtra("com.ixbevia.magic.camera.OutputPath"))
        }
    }

    private fun launchPictureSelector(callback: (Intent?) -> Unit) {
        // Uses the host's own activity first and falls back to its fragment's activity; if both
        // are null, nothing happens and the callback is never called.
        val act = host?.activity ?: host?.getFragment()?.activity
        if (act != null) {
            XXPermissions.with(act)
                .permission(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                        // onGranted can report a partial grant; in that case nothing opens and the
                        // callback is not called.
                        if (allGranted) {
                            AdEventReporter.trackEvent("PictureSelectorActivity", "queryId" to queryId)
                            PhotoActivityForResult.startPictureSelectorActivity(
                                act,
                                effectType,
                                animeStyle,
                                changeAge,
                                tabType,
                                callback
                            )
                        }
                    }

                    override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                        PermissionTipDialog(
                            act, false, effectType, permissions, { }
                        ).show()
                    }
                })
        }
    }

    fun launchCamera(callback: (String?) -> Unit) {
        val act = host?.activity ?: host?.getFragment()?.activity
        if (act != null) {
            // Asks for camera access on top of both storage permissions.
            XXPermissions.with(act).permission(Permission.CAMERA)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .permission(Permission.READ_EXTERNAL_STORAGE)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                        if (allGranted) {
                            // This event has no queryId, unlike the gallery one.
                            AdEventReporter.trackEvent("TakeCameraActivity")
                            PhotoActivityForResult.takeCameraActivity(
                                act,
                                effectType,
                                animeStyle,
                                changeAge,
                                tabType,
                                callback
                            )
                        }
                    }

                    override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                        PermissionTipDialog(
                            act, true, effectType, permissions, { }
                        ).show()
                    }
                })
        }
    }
}
