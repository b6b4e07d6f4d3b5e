/*
 * Callback handing over one value of type T with its string key.
 */
package com.ixbevia.lib.web;

public interface KeyValueCallback<T> {

    void onValue(String key, T obj);
}
