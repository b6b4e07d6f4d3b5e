/*
 * Holds three nullable text fields for a header, all null until set.
 */
package com.ixbevia.youth.camera.mvp.main

class HeaderInfo {
    var title: String? = null
    var subtitle: String? = null
    var desc: String? = null
}
