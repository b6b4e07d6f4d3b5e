/*
 * Wraps each key, with either a null value or the given object, in EventBusParams and posts it on
 * the default EventBus.
 */
package com.ixbevia.youth.camera.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 *eventbus
 */
public class EventBusPoster {
    public static void postKey(String key){
        EventBus.getDefault().post(new EventBusParams(key, null));
    }

    public static void postKeyValue(String key, Object params){
        EventBus.getDefault().post(new EventBusParams(key, params));
    }
}
