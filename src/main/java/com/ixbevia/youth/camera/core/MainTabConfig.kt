package com.ixbevia.youth.camera.core

import com.ixbevia.youth.camera.bean.MainTabBean
import com.ixbevia.youth.camera.bean.TabData

/**
 * 底部 Tab 栏运行期配置的全局持有者，同时保存 banana 开关状态。
 *
 * banana 开关在设置数据前默认开启，设置后仅当 isBanana == "1" 时开启。
 */
object MainTabConfig {

    /** 底部 Tab 栏项列表，由接口回包填充 */
    var tabs: List<MainTabBean>? = null
        private set

    /**
     * True until setTabData runs; after that, any isBanana other than "1", null included, turns it
     * off.
     */
    private var bananaEnabled: Boolean = true

    fun setTabData(tabData: TabData) {
        tabs = tabData.tabs
        bananaEnabled = tabData.isBanana == "1"
    }
}
