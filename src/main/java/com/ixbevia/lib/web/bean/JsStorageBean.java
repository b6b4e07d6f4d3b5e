/*
 * Serializable key, type and string map; the fixed serialVersionUID keeps stored copies readable
 * across compatible edits.
 */
package com.ixbevia.lib.web.bean;

import java.io.Serializable;
import java.util.Map;

public class JsStorageBean implements Serializable{
    private static final long serialVersionUID = 6536631828738882287L;

    public String key;
    public Map<String, String> data;
    public String type;
}
