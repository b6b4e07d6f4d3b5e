/*
 * Holds an event's key, an optional value and an extra string that callers set directly after
 * construction; toString prints the value under the label "object".
 */
package com.ixbevia.youth.camera.eventbus;

/**
 *eventbus
 */
public class EventBusParams {
    public String key;
    public Object value;
    public String extra;

    public EventBusParams(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return "EventBusParams{" +
                "key='" + key + '\'' +
                ", object=" + value +
                ", extra='" + extra + '\'' +
                '}';
    }
}
