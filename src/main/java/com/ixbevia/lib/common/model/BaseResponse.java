/*
 * Generic serializable reply envelope holding a status code, a message and a typed payload read
 * through getters. The code defaults to -1 when it is never set.
 */
package com.ixbevia.lib.common.model;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {

    private String msg;
    private T data;
    private int code = -1;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    private long serverTime;

}
