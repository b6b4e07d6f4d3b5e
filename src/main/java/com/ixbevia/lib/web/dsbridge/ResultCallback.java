/*
 * Single-method callback through which a result of type T is delivered.
 */
package com.ixbevia.lib.web.dsbridge;

/**
 * 回调结果
 */
public interface ResultCallback<T> {

    void onResult(T data);
}
