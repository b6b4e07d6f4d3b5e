/*
 * Serializable holder pairing an event name with a raw, untyped parameter map.
 */
package com.ixbevia.youth.camera.web.bean;

import java.io.Serializable;
import java.util.Map;

public class EventBean implements Serializable {

    public String eventName;
    public Map param;
}
