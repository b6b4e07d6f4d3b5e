/*
 * Maps a class name, or a URL, to the Chinese page title used in page-view events. It tests
 * substrings in a fixed order and returns the first match.
 */
package com.ixbevia.youth.camera.core

/**
 * 解析页面标题
 * @receiver 页面包名
 * @param query 查询参数
 * @return 页面标题
 */
fun String.getActivityTitleName(query: String?): String {
    if (contains("SplashActivity")) {
        return "开屏页"
    }
    if (contains("MainActivity")) {
        // For example, the query "tabId=mine" gives "首页-我的Tab", while a null, empty or unlisted
        // query gives plain "首页".
        val queryStr = if (query.isNullOrEmpty()) "" else when (query) {
            "tabId=index" -> "-首页Tab"
            "tabId=facetrans" -> "-换背景Tab"
            "tabId=mine" -> "-我的Tab"
            else -> ""
        }
        return "首页$queryStr"
    }
    if (contains("BrowserActivity")) {
        return "H5页"
    }
    if (contains("ShanYanOneKeyActivity")) {
        return "一键登录页"
    }
    if (contains("LoginActivity")) {
        return "登录页"
    }
    if (contains("CodeInputActivity")) {
        return "验证码页"
    }
    if (contains("TakeCameraActivity")) {
        return "相机页"
    }
    if (contains("MemberActivity")) {
        return "会员页"
    }
    if (contains("PictureSelectorActivity")) {
        return "相册页"
    }
    if (contains("OldToYoungActivity")) {
        return "变老变年轻"
    }
    if (contains("OldPicFixActivity")) {
        return "老照片修复"
    }
    if (contains("PicChangeAnimActivity")) {
        return "照片变动画"
    }
    if (contains("EffectLoadingActivity")) {
        return "生成中页"
    }
    if (contains("OldPicFixResultActivity")) {
        return "老照片修复结果页"
    }
    if (contains("BodySegmentActivity")) {
        return "换背景结果页"
    }
    if (contains("PicChangeAnimResultActivity")) {
        return "照片变动画结果页"
    }
    if (contains("OldToYoungResultActivity")) {
        return "变老变年轻结果页"
    }
    if (contains("WXPayEntryActivity")) {
        return "微信支付页"
    }
    // A receiver that matches no listed class name but starts with "http" counts as a web page;
    // anything else is reported with the raw receiver appended.
    if (startsWith("http")) {
        return "H5页面"
    }
    return "未知页pkg=$this"
}
