/*
 * Declares ChannelAd as an empty class with no fields.
 */
package com.ixbevia.youth.camera.mvp.main.bean

class ChannelAd
