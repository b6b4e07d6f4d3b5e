package com.ixbevia.youth.camera.base

import com.ixbevia.youth.camera.core.HostPrefixManager

/**
 * 域名配置
 */
interface DomainConfig {
    
    /**
     * 主域名配置
     */
    companion object DomainUrls {
        // API主域名
        private val apiUrl = "https://${HostPrefixManager.getHostPrefix()}api.company-gamma.example"
        
        // API二级域名
        private val secondaryApiUrl = "https://${HostPrefixManager.getHostPrefix()}api.company-gamma.example"
        
        // 返利服务域名
        private val rebateBaseUrl = "https://${HostPrefixManager.getHostPrefix()}qfo-rebate-provider.company-delta.example"
        
        // API主地址
        val primaryApiUrl = "https://${HostPrefixManager.getHostPrefix()}api.company-gamma.example"
        
        // Web端域名
        private val webBaseUrl = "https://${HostPrefixManager.getHostPrefix()}m.company-alpha.example"
        
    }

}
