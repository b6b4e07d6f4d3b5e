/*
 * Sorts a numeric response code into two yes/no checks: success and token expiry.
 */
package com.ixbevia.youth.camera.http

/**
 *    desc   : 接口数据处理工具类
 */

object HttpDataUtil {

    /**
     * 判断请求是否成功
     */
    fun isRequestSucceed(code: Int): Boolean {
        // Only 0 and 200 count as success; any other code, including negative ones, is false.
        return code == 0 || code == 200
    }

    /**
     * 判断 token 是否失效
     */
    fun isTokenExpired(code: Int): Boolean {
        // True for exactly these five codes; none of them is 0 or 200, so no code is both a
        // success and an expiry.
        return code == 110
                || code == 502
                || code == 503
                || code == 101000003
                || code == 102000001
    }
}
