/*
 * Shared constants: numeric ids that distinguish payment gateways, and string keys that name
 * payment fields such as amount, order id, customer id and signature.
 */
package com.zenbero.zenbero.payments;

public class PaymentConstants {
    public static final int RAZORPAY_ID = 2;
    public static final int PAYFORT_ID = 3;
    public static final String RAZORPAY_KEY = "razorpay_key";

    /**
     * This base address ends with a slash, so relative request paths can be appended to it
     * directly.
     */
    public static final String PAYFORT_TOKEN_URL = "https://sbpaymentservices.payfort.com/FortAPI/";
    public static final String AMOUNT = "amount";
    public static final String ORDER_ID = "order_id";
    public static final String CUSTOMER_ID = "customer_id";
    public static final String ACCESS_CODE = "access_code";
    public static final String MERCHANT_ID = "merchant_id";
    public static final String SHA_TYPE = "sha_type";
    public static final String SHA_REQ_PHRASE = "sha_req_phrase";
    public static final String DEVICE_ID = "device_id";
    public static final String SIGNATURE = "signature";
}
