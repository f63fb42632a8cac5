// Stand-in for the Razorpay payment gateway (billing): it answers unpaid. open() posts
// onPaymentError(PAYMENT_CANCELED, "Payment cancelled") to the activity on the main looper;
// only test code may set testPaymentId, which makes it answer onPaymentSuccess(testPaymentId).
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

public class Checkout {
    public static final int PAYMENT_CANCELED = 0;

    /** Test-only switch: null (the default) answers unpaid; main code never sets it. */
    public static String testPaymentId;

    public void setKeyID(String keyId) {
    }

    public void setImage(int drawableRes) {
    }

    public void open(Activity activity, JSONObject options) {
        Log.d("Checkout", "checkout opened: " + options);
        final PaymentResultListener listener = (PaymentResultListener) activity;
        final String paymentId = testPaymentId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paymentId != null) {
                    listener.onPaymentSuccess(paymentId);
                } else {
                    listener.onPaymentError(PAYMENT_CANCELED, "Payment cancelled");
                }
            }
        });
    }
}
