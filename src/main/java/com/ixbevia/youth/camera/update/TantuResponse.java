/*
 * Gson-mapped response envelope with a message, status and code, a typed child status and a typed
 * data payload, plus a nested holder that wraps one value under a data field. toString renders the
 * whole object back to JSON.
 */
package com.ixbevia.youth.camera.update;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class TantuResponse<S, D> {

    /**
     * Gson fills this from either "message" or "msg", and "status" below from either "status" or
     * "state".
     */
    @SerializedName(alternate = {"msg"}, value = "message")
    public String message = "";
    @SerializedName(alternate = {"state"}, value = "status")
    public int status;
    public int code;

    @SerializedName(value = "child_status")
    public S childStatus;
    @SerializedName(value = "data")
    public D data;
    public boolean isParseFailed;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class ResponseData<T> implements Serializable {
        public T data;
    }

}
