/*
 * Declares four callbacks for router start, URL navigation, events and updates.
 */
package com.ixbevia.lib_router;

public interface RouterCallback {
    void onStart();
    void onNavigate(String url);
    void onEvent( String type,  String action,  int index);
    void update();
}
