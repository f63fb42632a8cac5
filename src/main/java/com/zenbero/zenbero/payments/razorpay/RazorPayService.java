/*
 * Starts RazorPayActivity with the order, customer and amount extras, plus the Razorpay key taken
 * from the payment method's variables.
 */
package com.zenbero.zenbero.payments.razorpay;

import android.app.Activity;
import android.content.Intent;

import com.zenbero.zenbero.models.PaymentMethod.PaymentMethodResponse;
import com.zenbero.zenbero.models.PaymentMethod.PaymentVariable;
import com.zenbero.zenbero.payments.PaymentDetails;
import com.zenbero.zenbero.payments.PaymentService;

public class RazorPayService implements PaymentService {
    @Override public void initiatePayment(Activity activity, PaymentMethodResponse paymentMethodResponse,
            PaymentDetails paymentDetails) {
        Intent intent = new Intent(activity,RazorPayActivity.class);
        intent.putExtra("order_id",paymentDetails.getOrderId());
        intent.putExtra("customer_id",paymentDetails.getCustomerId());
        // Uses the same rounding to minor units as PayFortService; for example, 250.5 becomes
        // 25050.
        int amount= (int)Math.round(paymentDetails.getFinalAmount().doubleValue()*100.0);
        intent.putExtra("amount",amount);
        // Stops at the first variable keyed key_id. If none matches, razorpay_key is never put and
        // the activity reads null.
        for (PaymentVariable paymentVariable :paymentMethodResponse.getPaymentVariables()) {
            if (paymentVariable.getKey().equals("key_id")){
                intent.putExtra("razorpay_key", paymentVariable.getValue());
                break;
            }
        }
        activity.startActivity(intent);
    }
}
