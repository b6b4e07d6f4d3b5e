package com.ixbevia.lib.location

import com.ixbevia.lib.common.util.AppUtils

class LocationManager private constructor() {

    /**
     * Keyed by the tag's equals/hashCode, so each tag holds at most one handler.
     */
    private val handlers: HashMap<Any, LocationHandler> = HashMap()

    companion object {
        // Handlers come from the phone's own location service.
        private var locationHandler: HandlerProvider = object : HandlerProvider {
            override fun getHandler(): LocationHandler = SystemLocationHandler(AppUtils.getContext())
        }

        val instance: LocationManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LocationManager()
        }
    }


    // Stops the handler already bound to the tag, or creates and stores a new one, then attaches the callback.
    fun bind(tag: Any, callback: LocationCallback) {
        var handler: LocationHandler? = findHandler(tag)
        if (handler == null) {
            handler = locationHandler.getHandler()
            handlers.put(tag, handler)
        } else {
            handler.stop()
        }
        handler.attach(callback)
    }


    fun findHandler(tag: Any): LocationHandler? = handlers[tag]

    /**
     * Unknown tags are ignored; a later bind for a removed tag gets a new handler.
     */
    fun unbind(tag: Any) = with(findHandler(tag)) {
        if (this != null) {
            onDestroy()
            handlers.remove(tag)
        }
    }
}
