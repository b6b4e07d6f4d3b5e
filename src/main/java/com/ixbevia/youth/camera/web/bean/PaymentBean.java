/*
 * Serializable payment record with a type, transaction id, float amount and currency code.
 */
package com.ixbevia.youth.camera.web.bean;

import java.io.Serializable;

public class PaymentBean implements Serializable {
    public String paymentType;
    public String transactionId;
    public float currencyAmount;
    public String currencyType;
}
