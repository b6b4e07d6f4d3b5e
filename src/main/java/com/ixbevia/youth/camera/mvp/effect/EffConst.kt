/*
 * Declares an empty singleton object that holds no constants or members.
 */
package com.ixbevia.youth.camera.mvp.effect

object EffConst {
}
