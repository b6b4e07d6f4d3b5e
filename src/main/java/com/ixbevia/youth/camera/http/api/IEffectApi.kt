/*
 * Shared contract for effect requests whose image payload is set through imageFile.
 */
package com.ixbevia.youth.camera.http.api

import com.hjq.http.config.IRequestApi

interface IEffectApi : IRequestApi {

    var imageFile: String
}
