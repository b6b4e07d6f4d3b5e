/*
 * Lets a caller request any full URL: getHost combines the given address with the query parameters
 * collected through params, and getApi adds no path.
 */
package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.util.UrlUtil
import com.hjq.http.annotation.HttpIgnore
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer
import com.hjq.http.model.BodyType

class AllUrlApi(@HttpIgnore private val mUrl: String) : IRequestServer, IRequestApi {

    @HttpIgnore
    var urlParamsMap: LinkedHashMap<String, MutableList<String>> = LinkedHashMap()
        get() = field

    /**
     * Rebuilt on every call, so parameters added before the request reads its host are all
     * included.
     */
    override fun getHost(): String {
        return UrlUtil.createUrlFromParams(mUrl, urlParamsMap)
    }

    override fun getApi(): String {
        return ""
    }

    /**
     * Keys keep their first-insertion order and repeated keys collect values:
     * params("a","1").params("a","2").params("b","3") leaves {a=[1, 2], b=[3]}. Returns this for
     * chaining.
     */
    fun params(key: String, value: String): AllUrlApi {
        var values: MutableList<String>? = urlParamsMap[key]
        if (values == null) {
            values = ArrayList()
            urlParamsMap[key] = values
        }
        values.add(value)
        return this
    }

    /**
     * Appends one value per map entry, so calling it twice with the same map doubles every key's
     * values.
     */
    fun params(maps: Map<String, String>): AllUrlApi {
        maps.entries.forEach { params(it.key, it.value) }
        return this
    }

    override fun getBodyType(): BodyType? = BodyType.JSON
}
