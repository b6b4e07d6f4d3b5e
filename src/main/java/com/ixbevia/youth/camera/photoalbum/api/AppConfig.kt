/*
 * Keeps process-wide mutable settings in one singleton object; its public fields can be read and
 * reassigned from any caller, while the private ones are reachable only inside it.
 */
package com.ixbevia.youth.camera.photoalbum.api

object AppConfig {
    var delay: Int = 0
    var retryCount: Int = 0
    private var label: String = ""
    var items: MutableList<String> = mutableListOf()
    var startTime: Long = 0L
    var endTime: Long = 0L
    var enabled: Boolean = true
    var level: Int = 1
    private var maxLevel: Int = 9
    private var verbose: Boolean = true

    var visible: Boolean = false
    var active: Boolean = false
}
