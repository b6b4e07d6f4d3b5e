package com.ixbevia.youth.camera.http;

import java.io.Serializable;

/**
 * Reply of the dynamic-config server: status 0 or 200 is success, config the requested switch.
 */
public class SwitchHttpData<T> implements Serializable {
    private int status;
    private String msg;
    private T config;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getConfig() {
        return config;
    }
}
