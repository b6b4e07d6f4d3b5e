/*
 * Anime-style effect request to MAIN_TAB_HOST that carries traceId, the type string and imageFile
 * as JSON. Its path is a literal matching HttpConstant.API_HUMAN_ANIME_STYLE.
 */
package com.ixbevia.youth.camera.http.api

import com.ixbevia.youth.camera.http.HttpConstant
import com.hjq.http.config.IRequestServer
import com.hjq.http.model.BodyType

class HumanAnimeStyleApi(val traceId: Long, val type: String) : IRequestServer, IEffectApi {

    override var imageFile: String = ""

    override fun getHost(): String = HttpConstant.MAIN_TAB_HOST

    override fun getApi(): String = "/app/camera/v1/humanAnimeStyle"

    override fun getBodyType(): BodyType? = BodyType.JSON
}
