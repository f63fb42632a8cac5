// Stand-in for the Razorpay payment gateway's result callback, implemented by the paying activity.
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String paymentId);

    void onPaymentError(int code, String description);
}
