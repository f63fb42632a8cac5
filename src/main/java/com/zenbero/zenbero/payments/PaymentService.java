/*
 * A single-method contract that each payment gateway implements: start a payment on the given
 * activity using the chosen method's settings and the order details.
 */
package com.zenbero.zenbero.payments;

import android.app.Activity;

import com.zenbero.zenbero.models.PaymentMethod.PaymentMethodResponse;

public interface PaymentService {
    void initiatePayment(Activity activity, PaymentMethodResponse response, PaymentDetails paymentDetails);
}
