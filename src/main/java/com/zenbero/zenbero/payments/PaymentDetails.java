package com.zenbero.zenbero.payments;

/**
 * What a payment service charges: the amount, the order numbers (comma-joined) and the customer.
 */
public class PaymentDetails {
    private Double finalAmount;
    private String orderId;
    private String customerId;

    public Double getFinalAmount() {
        return finalAmount;
    }

    public void setFinalAmount(Double finalAmount) {
        this.finalAmount = finalAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
