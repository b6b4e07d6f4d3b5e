/*
 * Generic single-method sink that accepts one value of type T.
 */
package com.ixbevia.lib.web.dsbridge;

public interface ValueConsumer<T> {

    void accept(T value);
}
