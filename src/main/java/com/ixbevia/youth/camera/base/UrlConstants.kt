/*
 * Builds endpoint URL strings once, when the companion is first initialized. Most append a path to
 * DomainConfig's primaryApiUrl. The rest name their own hosts, some with the host prefix from
 * HostPrefixManager and some fixed. Because each value is computed at initialization, a prefix
 * changed later does not reach these strings.
 */
package com.ixbevia.youth.camera.base

import com.ixbevia.youth.camera.core.HostPrefixManager

interface UrlConstants {
    
    companion object ApiUrls {
        private val flashLoginUrl = DomainConfig.DomainUrls.primaryApiUrl + "/api/bbox/app/user/v1/flashLogin"
        private val registerUrl = DomainConfig.DomainUrls.primaryApiUrl + "/api/bbox/app/user/gt/v1/register"
        private val imgCaptchaUrl = DomainConfig.DomainUrls.primaryApiUrl + "/api/bbox/app/user/gt/v1/imgCaptcha"
        private val sendCaptchaUrl = DomainConfig.DomainUrls.primaryApiUrl + "/api/bbox/app/user/v1/sendCaptcha"
        private val smsLoginUrl = DomainConfig.DomainUrls.primaryApiUrl + "/api/bbox/app/user/v1/smsLogin"

        private val tabConfigUrl = DomainConfig.DomainUrls.primaryApiUrl + "/api/app/config/v1/tab"


        private val pageModuleDetailUrl = DomainConfig.DomainUrls.primaryApiUrl + "/api/app/page/v1/getPageModuleDetail"

        /** 首页数据 */
        private val bboxListUrl = DomainConfig.DomainUrls.primaryApiUrl + "/api/app/bbox/v1/index/bboxList"

        private val mineBboxListUrl = DomainConfig.DomainUrls.primaryApiUrl + "/api/app/bbox/v1/mine/bboxList"

        private val userInfoUrl = DomainConfig.DomainUrls.primaryApiUrl + "/api/app/mine/v1/user/info"

        private val barrageDataUrl = DomainConfig.DomainUrls.primaryApiUrl + "/api/app/page/barrageData"
        /**
         * cardReadUrl and advertiseConfigUrl are vars, so unlike their neighbours they can be
         * reassigned inside the companion.
         */
        private var cardReadUrl = DomainConfig.DomainUrls.primaryApiUrl + "/api/app/bbox/v1/card/read"
        private var advertiseConfigUrl = DomainConfig.DomainUrls.primaryApiUrl + "/api/app/page/v1/getAdvertiseConfig"

        /**
         * Puts the prefix into its own advertise host rather than building on primaryApiUrl.
         */
        private val advertiseUrl = "https://${HostPrefixManager.getHostPrefix()}advertise-api.company-alpha.example/advertise/v1/get"
        /**
         * Carries no host prefix, so it stays the same whatever prefix is set; anyone can read it,
         * but only the companion can reassign it.
         */
        var messageTokenReportUrl = "https://message-center-statis.company-beta.example/message/app/device/token/report"
            private set

        /**配置*/
        private val dynamicConfigUrl =
            "https://${HostPrefixManager.getHostPrefix()}app-dcs.company-beta.example/dynamic/config/getDynamicConfigByTypeAndVersion"

        /**
         * Test and production variants of the code-and-id lookup: the test one is http on an
         * internal host, and neither carries the prefix.
         */
        private val testDynamicConfigCodeUrl =
            "http://test-app-dcs.int.company-beta.example/dynamic/config/getDynamicConfigByCodeAndId"

        private val dynamicConfigCodeUrl =
            "https://app-dcs.company-beta.example/dynamic/config/getDynamicConfigByCodeAndId"

        private val batchDynamicConfigUrl =
            "https://${HostPrefixManager.getHostPrefix()}app-dcs.company-beta.example/dynamic/config/getBatchDynamicConfigByCodeAndId"

        val saveMobileEquipDataUrl =
            "https://${HostPrefixManager.getHostPrefix()}app-links-service.company-beta.example/service/mobile/v1_0/saveMobileEquipData"

        /**
         * The test variant keeps the host prefix but points at the internal host over http.
         */
        val testSaveMobileEquipDataUrl =
            "http://${HostPrefixManager.getHostPrefix()}app-links-service.int.company-beta.example/service/mobile/v1_0/saveMobileEquipData"

        // 前端监控日志上报URL
        val monitorErrorLogUrl = "https://front-h5-log.company-alpha.example/logstores/monitor_app_error_log/track"
        /**
         * Both monitor log URLs use fixed hosts with no prefix.
         */
        val testMonitorErrorLogUrl = "http://test-h5-log.company-alpha.example/logstores/monitor_app_error_log/track"
    }
}
