/*
 * Serializable holder for a single token string.
 */
package com.ixbevia.youth.camera.bean;

import java.io.Serializable;

public class FlashTokenBean implements Serializable {
    private static final long serialVersionUID = 5484119349869788429L;



    public String token;
}
