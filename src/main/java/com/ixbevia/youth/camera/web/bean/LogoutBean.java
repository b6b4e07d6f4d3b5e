/*
 * Serializable holder for one read-only int that selects the kind of logout.
 */
package com.ixbevia.youth.camera.web.bean;

import java.io.Serializable;

public class LogoutBean implements Serializable {
    private int type;//0退出登录 1注销操作


    public int getType() {
        return type;
    }
}
