/*
 * JSON shape parsed from response bodies: numeric code and message.
 */
package com.ixbevia.youth.camera.net.report;

import java.io.Serializable;

public class ResponseCodeModel implements Serializable {
    public int code;
    public String msg;
}
