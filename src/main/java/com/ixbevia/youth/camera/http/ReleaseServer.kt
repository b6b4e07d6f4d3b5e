/*
 * Supplies HttpConstant.HOST as the base address and JSON as the body encoding for requests that
 * use it as their server.
 */
package com.ixbevia.youth.camera.http

import com.hjq.http.config.IRequestServer
import com.hjq.http.model.BodyType

class ReleaseServer : IRequestServer {
    override fun getHost(): String = HttpConstant.HOST

    override fun getBodyType(): BodyType? = BodyType.JSON
}
