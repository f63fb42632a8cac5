/*
 * Starts PayFortActivity for a payment, turning the order data and the payment method's key/value
 * variables into the Intent extras that activity reads.
 */
package com.zenbero.zenbero.payments.payfort;

import android.app.Activity;
import android.content.Intent;

import com.zenbero.zenbero.models.PaymentMethod.PaymentMethodResponse;
import com.zenbero.zenbero.models.PaymentMethod.PaymentVariable;
import com.zenbero.zenbero.payments.PaymentDetails;
import com.zenbero.zenbero.payments.PaymentService;

import java.util.HashMap;
import java.util.Map;

public class PayFortService implements PaymentService {

    @Override public void initiatePayment(Activity activity, PaymentMethodResponse paymentMethodResponse,
            PaymentDetails paymentDetails) {
        Intent intent = new Intent(activity, PayFortActivity.class);
        intent.putExtra("order_id",paymentDetails.getOrderId());
        intent.putExtra("customer_id",paymentDetails.getCustomerId());
        // Converts to minor units by rounding rather than truncating. In double arithmetic 19.99
        // times 100 is 1998.9999999999998, which rounds to 1999, where a plain cast would give
        // 1998.
        int amount= (int)Math.round(paymentDetails.getFinalAmount().doubleValue()*100.0);
        intent.putExtra("amount",amount);
        // A repeated key keeps its last value. A variable that is absent leaves its extra null.
        Map<String, String> variableMap = new HashMap<>();
        for (PaymentVariable paymentVariable :paymentMethodResponse.getPaymentVariables()) {
            variableMap.put(paymentVariable.getKey(), paymentVariable.getValue());
        }
        // The display-style keys are renamed to the extra names PayFortActivity reads; for
        // example, "SHA Request Phrase" becomes sha_req_phrase.
        intent.putExtra("access_code", variableMap.get("Access Code"));
        intent.putExtra("merchant_id", variableMap.get("Merchant Identifier"));
        intent.putExtra("sha_type", variableMap.get("SHA Type"));
        intent.putExtra("sha_req_phrase", variableMap.get("SHA Request Phrase"));
        activity.startActivity(intent);
    }
}
