/*
 * Keeps the web permission table in JsPermissionChecker in step with a remote switch.
 * loadPermissions first installs the cached copy, or the bundled permission.json when nothing is
 * cached, then queries the switch. Whatever the switch returns, the bundled file is re-read and
 * overlaid with any remote entries. The result is then pushed to the checker and cached for the
 * next start.
 */
package com.ixbevia.youth.camera.core

import com.alibaba.fastjson.JSON
import com.ixbevia.lib.common.util.JsonUtils
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.lib.web.JsPermissionChecker
import com.ixbevia.youth.camera.update.switches.SwitchInfo
import com.ixbevia.youth.camera.update.switches.SwitchListener
import com.ixbevia.youth.camera.update.switches.SwitchManager
import com.ixbevia.youth.camera.util.AssetUtils

class PermissionSync {
    companion object {
        /**
         * The asset default is read on every call, even when a cached value exists, because Kotlin
         * evaluates arguments before getString runs.
         */
        fun loadPermissions():Unit{
            // 先加载本地JS权限配置到缓存
            var permissionJs =KeyValueProxy.getInstance().getString("js_Permission_cache_key", AssetUtils.readAssetText("permission.json"))
            JsPermissionChecker.getInstance().setPermissionsJson(permissionJs)
            SwitchManager.getInstance().querySwitch("MFXJ_CODE_02", "10065", "ALL",PermissionCallback())
        }
        private fun mergePermissions(permissionConfig: String): Unit {
            val netObject = JSON.parseObject(permissionConfig)
            val assetsData = AssetUtils.readAssetText("permission.json")
            val jsonObject = JSON.parseObject(assetsData)

            // Remote keys replace bundled keys of the same name, one top-level entry at a time,
            // and bundled keys absent remotely stay. For example, bundled {a:1,b:2} with remote
            // {b:3} gives {a:1,b:3}.
            if (netObject != null && netObject.size > 0) {
                val netSet = netObject.entries
                for (entry in netSet) {
                    jsonObject[entry.key] = entry.value

                }
            }
            JsPermissionChecker.getInstance().setPermissionMap(jsonObject)

            KeyValueProxy.getInstance().putString("js_Permission_cache_key", JsonUtils.toJson(jsonObject));

        }

        private class PermissionCallback: SwitchListener {
            override fun onSuccess(bean: SwitchInfo?) {
                // Only an enabled switch (status 1) with non-empty extra info contributes entries.
                // Every other outcome, including failure, merges "{}", which resets the table and
                // the cache to the bundled file alone.
                if (bean != null && bean.switchStatus == 1) {
                    var extraInfo = bean.extraInfo
                    if (!extraInfo.isNullOrEmpty()) {
                        mergePermissions(extraInfo)
                        return
                    }
                }
                mergePermissions("{}")
            }

            override fun onFail(code: Int) {
                mergePermissions("{}")
            }

        }
    }
}
