/*
 * Holds a category name, its child nodes and a selection flag.
 */
package com.ixbevia.youth.camera.mvp.main.bean

class CategoryInfo {
    var category:String? =null
    var childNodeList:MutableList<ChildNode> = mutableListOf()
    var isSelect = false
}
