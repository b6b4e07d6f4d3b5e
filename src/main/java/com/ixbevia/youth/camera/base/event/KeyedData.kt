/*
 * Pairs a string key with a private payload in a Serializable holder.
 */
package com.ixbevia.youth.camera.base.event

import java.io.Serializable

class KeyedData<T>(val key: String, private val data: T) : Serializable
