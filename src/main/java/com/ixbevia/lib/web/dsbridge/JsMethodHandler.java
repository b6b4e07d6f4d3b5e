/*
 * Callback receiving a JavaScript method's namespace, name and call id.
 */
package com.ixbevia.lib.web.dsbridge;

public interface JsMethodHandler {
    void handle(String namespace, String name, String callId);
}
