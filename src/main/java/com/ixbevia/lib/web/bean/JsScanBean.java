/*
 * Serializable holder of image data, its type and a jump URL, all strings.
 */
package com.ixbevia.lib.web.bean;

import java.io.Serializable;

public class JsScanBean implements Serializable {

    public String imageData;
    public String imageType;
    public String jumpUrl;
}
