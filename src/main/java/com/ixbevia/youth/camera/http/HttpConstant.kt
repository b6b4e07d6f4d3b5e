/*
 * Holds the base hosts and endpoint paths that the request classes in the api package pair up,
 * such as MAIN_TAB_HOST, HOST_USER or ADVERTISE_LIST, each joined with a path constant. Most hosts
 * put HostPrefixManager's prefix in front of the domain. The test switch host and both support
 * addresses take no prefix. Paths are compile-time constants that begin with a slash, so they join
 * a host that has no trailing slash.
 */
package com.ixbevia.youth.camera.http

import com.ixbevia.youth.camera.core.HostPrefixManager

/**
 * Hosts are val, not const, because they read HostPrefixManager.getHostPrefix() once when this object
 * initialises; a later prefix change does not reach them.
 */
object HttpConstant {

    /**
     * Returned by ReleaseServer.getHost, so every request that uses ReleaseServer as its server
     * goes to this address.
     */
    val HOST = "https://${HostPrefixManager.getHostPrefix()}core.backend.example"   //正式地址

    val HOST_SWITCH = "https://${HostPrefixManager.getHostPrefix()}switch.dynconfig.example" //正式地址

    /**
     * Plain http and no prefix, so unlike HOST_SWITCH it is the same whatever the prefix manager
     * returns.
     */
    val HOST_SWITCH_TEST = "http://staging-switch.dynconfig.example" //测试地址

    /**
     * Host for FlashLoginApi, LoginBySmsApi, ImgCaptchaApi and LogoffApi.
     */
    val HOST_USER =
        "https://${HostPrefixManager.getHostPrefix()}account.backend.example"

    const val API_CHANNEL_CONFIG = "/app/channel/v1/config"

    //主页Tab项
    const val API_TAB = "/app/v1/tabs"

    /*************************** 相关url服务*******************************/
    val MAIN_TAB_HOST = "https://${HostPrefixManager.getHostPrefix()}main.portal.example"
    // 支付方式列表
    const val API_GET_PAY_LIST = "/system/payment-list"

    const val API_VITASOY = "/ct/v1/vitasoy"


    /*************************** 相机服务*************************************/
    const val API_BODY_SEGMENT = "/app/camera/v1/bodySegment"

    /**
     * BodySegmentApi, FaceAgeChangeApi and HumanAnimeStyleApi write their paths as string literals
     * equal to these constants, so editing a constant here does not move those requests.
     */
    const val API_FACE_AGE_CHANGE = "/app/camera/v1/faceAgeChange"

    const val API_HUMAN_ANIME_STYLE = "/app/camera/v1/humanAnimeStyle"

    const val API_VIDEO_INIT = "/app/camera/v1/videoInit"


    /*************************** 老照片修复服务*************************************/
    const val API_OLD_PHOTO_FIX = "/app/camera/v1/oldPhotoFix"


    /*************************** 日志接口*******************************/
    //操作日志上传
    const val API_UPLOAD_LOG = "/common/v1/uploadAppLogFile"



    //下单信息查询接口
    const val API_QUERY_ORDER = "/system/query-order"


    const val API_START_PAY = "/system/v2/call-pay" //发起支付


    /*************************** 用户*************************************/
    const val API_INIT_GEETEST = "/gt/v1/register" //初始化极验接口

    const val API_IMGCAPTCHA = "/gt/v1/imgCaptcha" //极验提交用户行为接口

    const val API_SENDCAPTCHA = "/sms/v1/sendCaptcha" //短信验证码接口

    const val API_FLASHLOGIN = "/login/v1/flashLogin" //闪验登陆接口

    const val API_SMSLOGIN = "/login/v1/smsLogin" //短信登录

    const val API_GET_MEMBER_INFO = "/user/v1/getMemberInfo"   //获取用户接口

    const val API_UPLOAD_AVATAR = "/user/v1/uploadAvatar"      //上传头像接口

    const val API_SET_AVATAR = "/user/v1/setAvatar"         //设置头像接口

    const val API_LOG_OFF = "/user/v1/cancel"              //注销账号

    /*************************** 特惠*************************************/
    const val API_GET_MEMBER_DESC = "/member/v1/info" //会员特惠介绍

    const val API_IS_SUBSCRIBE = "/member/v1/isSubscribe" //是否关注公众号

    const val API_GET_MARQUEE = "/member/v1/marquee" //众生跑马灯

    const val API_BUY_MEMBER = "/order/v1/buyMember" //购买会员

    /*************************** 开关*************************************/
    const val API_SWITCH_VERSION = "/dynamic/config/getDynamicConfigByTypeAndVersion" //开关版本接口

    const val API_TEST_SWITCH_ID = "/dynamic/config/getBatchDynamicConfigByCodeAndId" //测试id接口

    const val API_SWITCH_ID = "/dynamic/config/getDynamicConfigByCodeAndId" //开关id接口

    /**
     * A complete address with a query string, not a path to join to a host, and it has no prefix.
     */
    val ONLINE_KF = "https://support.portal.example/contact/index.html?jumpCs=1" //在线客服

    val ONLINE_KF_TEST = "https://staging-support.portal.example/contact/index.html?jumpCs=1" // 测试在线客服

    /**
     * Host for IndexApi, which joins it with API_ADV_LIST.
     */
    val ADVERTISE_LIST = "https://${HostPrefixManager.getHostPrefix()}ad.promo.example" //广告

    const val API_ADV_LIST = "/advertise/v1/get" //广告
}
