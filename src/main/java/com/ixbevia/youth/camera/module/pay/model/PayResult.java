/*
 * A Serializable holder for a payment outcome: a type label, an integer status and a remark, each
 * read and written through plain getters and setters.
 */
package com.ixbevia.youth.camera.module.pay.model;

import java.io.Serializable;

public class PayResult implements Serializable {

    private String type;
    private int payStatus;
    private String payRemark;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayRemark() {
        return payRemark;
    }

    public void setPayRemark(String payRemark) {
        this.payRemark = payRemark;
    }
}
