/*
 * Serializable holder for one field, tabIndex, kept as a string.
 */
package com.ixbevia.lib.web.bean;

import java.io.Serializable;

public class JsBackHomeBean implements Serializable {

    public String tabIndex;
}
