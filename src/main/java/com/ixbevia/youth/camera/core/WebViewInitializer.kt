/*
 * On Android P and later, gives WebView its own data directory in every process other than the
 * main one, using the process name as the suffix.
 */
package com.ixbevia.youth.camera.core

import android.app.Application
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import com.ixbevia.youth.camera.util.ProcessUtils

class WebViewInitializer {
    companion object{
        /**
         * WebView 隔离多进程
         */
        fun setupProcessSuffix(application: Application){
            // 切换进程时需要设置目录隔离
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val processName = ProcessUtils.getProcessName(application)
                // The main process is named after the package and keeps the default directory. The
                // suffix must be set before that process creates any WebView.
                if (!TextUtils.equals(application.packageName, processName)) {
                    // WebView 多进程，防止数据冲突
                    WebView.setDataDirectorySuffix(processName!!)
                }
            }
        }
    }
}
