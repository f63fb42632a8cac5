/*
 * Opens Razorpay Checkout as soon as the activity is created, using the key and amount from the
 * launching Intent. The outcome arrives through the PaymentResultListener methods. Those methods
 * forward the result or error text, with the stored orderId and amount, to BasePaymentActivity's
 * status helpers.
 */
package com.zenbero.zenbero.payments.razorpay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.payments.BasePaymentActivity;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.util.Date;

import org.json.JSONObject;

public class RazorPayActivity extends BasePaymentActivity implements PaymentResultListener {

    private static final String TAG = RazorPayActivity.class.getName();
    private String orderId;
    private int amount;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        intent.getStringExtra("customer_id");
        amount = intent.getIntExtra("amount",0);
        String razorpayKey = intent.getStringExtra("razorpay_key");

        final Checkout co = new Checkout();

        co.setKeyID(razorpayKey);
        co.setImage(R.mipmap.darklogo);

        try {
            JSONObject options = new JSONObject();
            options.put("name", "Merchant Name");
            // The order id with the current time in milliseconds appended, so repeated attempts
            // for one order carry different descriptions.
            options.put("description", orderId+new Date().getTime());
            options.put("currency", "INR");
            // Minor units, paise for INR, as computed by RazorPayService.
            options.put("amount", amount);
            co.open(this, options);
        } catch (Exception e) {
            Log.e(TAG, "Error in starting Razorpay Checkout", e);
        }

    }

    @Override public void onPaymentSuccess(String s) {
        Log.d(TAG,"Payment success:"+s);
        // The result string from Razorpay fills both the second and the third argument.
        sendPaymentSuccessStatus(String.valueOf(2),s,s,orderId,amount);
    }

    @Override public void onPaymentError(int i, String s) {
        Log.d(TAG, "Payment error Code:" + i + " Reason:" + s);
        Toast.makeText(this, "Payment Failed. Please try again", Toast.LENGTH_LONG).show();
        // Uses the same leading "2" as the success path, and the error text fills both string
        // arguments.
        sendPaymentFailureStatus(String.valueOf(2), s, s, orderId, amount);
    }
}
