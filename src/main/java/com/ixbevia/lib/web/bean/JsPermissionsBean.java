/*
 * Serializable holder of a list of permission names and a single permission name.
 */
package com.ixbevia.lib.web.bean;

import java.io.Serializable;
import java.util.List;

public class JsPermissionsBean implements Serializable {

    public List<String> permissions;
    public String permission;
}
