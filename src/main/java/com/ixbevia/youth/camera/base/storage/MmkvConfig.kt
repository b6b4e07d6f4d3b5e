/*
 * Holds MMKV start-up settings; a null field lets MmkvStore.init choose its default for the
 * directory or the log level.
 */
package com.ixbevia.youth.camera.base.storage

import android.content.Context
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel

class MmkvConfig(
    val context: Context,
    val rootDir: String? = null,
    val loader: MMKV.LibLoader? = null,
    val logLevel: MMKVLogLevel? = null
)
