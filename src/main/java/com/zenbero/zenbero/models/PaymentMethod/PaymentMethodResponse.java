/*
 * Describes one payment method with an id, name, description, active flag and a list of key/value
 * variables, each with a plain getter and setter. Active is a string, so any check of it has to be
 * a text comparison made by the caller.
 */
package com.zenbero.zenbero.models.PaymentMethod;

import java.util.List;

public class PaymentMethodResponse {

    /**
     * This is a boxed Integer, so it can be null, and String.valueOf on it then gives the text
     * "null".
     */
    private Integer PaymentMethodID;
    private String PaymentMethodName;
    private String PaymentMethodDescription;
    private String Active;
    /**
     * Unlike the drop-off lists, this starts as null. Callers must check for null before iterating
     * until setPaymentVariables is called.
     */
    private List<PaymentVariable> PaymentVariables = null;

    public Integer getPaymentMethodID() {
        return PaymentMethodID;
    }

    public void setPaymentMethodID(Integer paymentMethodId) {
        this.PaymentMethodID = paymentMethodId;
    }

    public String getPaymentMethodName() {
        return PaymentMethodName;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.PaymentMethodName = paymentMethodName;
    }

    public String getPaymentMethodDescription() {
        return PaymentMethodDescription;
    }

    public void setPaymentMethodDescription(String paymentMethodDescription) {
        this.PaymentMethodDescription = paymentMethodDescription;
    }

    public String getActive() {
        return Active;
    }

    public void setActive(String active) {
        this.Active = active;
    }

    public List<PaymentVariable> getPaymentVariables() {
        return PaymentVariables;
    }

    public void setPaymentVariables(List<PaymentVariable> paymentVariables) {
        this.PaymentVariables = paymentVariables;
    }

}
