/*
 * Creates and returns folders under the app's external files "sandbox" directory. It also reports
 * whether the user allows this app to post notifications.
 */
package com.ixbevia.youth.camera.util

import androidx.core.app.NotificationManagerCompat
import com.ixbevia.lib.common.util.AppUtils
import java.io.File

object StorageDirs {

    private val frogDir = "${File.separator}frog"

    private val imageDir = "${File.separator}image"

    private val compressDir = "${File.separator}compress"

    private val receiptDir = "${File.separator}receipt"

    private val dataDir = "${File.separator}data"

    private val updateDir = "${File.separator}update"

    private val crashLogDir = "${File.separator}crashLog"

    fun areNotificationsEnabled() = NotificationManagerCompat.from(AppUtils.getContext()).areNotificationsEnabled()

    /**
     * Creates the sandbox folder first, then the child folder with mkdirs so that a nested child
     * such as "a/b" also works. It returns the absolute path; for example, "image" gives
     * ".../sandbox/image".
     */
    @JvmStatic
    fun getSandboxDir(child: String): String {
        var path: String = AppUtils.getApplication().getExternalFilesDir("sandbox")?.absolutePath.toString()
        var file = File(path)
        if (!file.exists()) {
            file.mkdir()
        }

        file = File("$path${File.separator}${child}")
        if (!file.exists()) {
            file.mkdirs()
        }
        path = file.absolutePath
        return path
    }
}
