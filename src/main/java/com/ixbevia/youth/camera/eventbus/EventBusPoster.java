package com.ixbevia.youth.camera.eventbus;

import org.greenrobot.eventbus.c_2;

/**
 *eventbus
 */
public class EventBusPoster {
    /**
     * Posts an EventBusParams that carries only the key. Its value is null.
     */
    public static void postKey(String key){
        c_2.c().l(new EventBusParams(key, null));
    }

    public static void postKeyValue(String key, Object params){
        c_2.c().l(new EventBusParams(key, params));
    }
}
