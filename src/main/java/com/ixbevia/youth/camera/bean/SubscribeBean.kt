/*
 * Mutable holder of one display flag, which starts as false.
 */
package com.ixbevia.youth.camera.bean

class SubscribeBean {

    var display: Boolean = false

}
