/*
 * Implements PaymentService for Paytm. It fills a map of order fields, passes the map and two
 * backend endpoints to the SDK calls, and supplies a listener whose methods react to each outcome.
 * On success the listener shows a toast and reports the payment through PaymentSuccessService. On
 * failure it only shows a toast. The remaining listener methods either log or do nothing.
 */
package com.zenbero.zenbero.payments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.zenbero.zenbero.models.PaymentMethod.PaymentMethodResponse;
import com.paytm.pgsdk.c;
import com.paytm.pgsdk.d;
import com.paytm.pgsdk.e;
import com.paytm.pgsdk.f;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PaytmPaymentService implements PaymentService {
    private static final String TAG = PaytmPaymentService.class.getName();

    @Override
    public void initiatePayment(final Activity activity, PaymentMethodResponse response, PaymentDetails details) {
        e paytmInstance = e.b();
        // Only ORDER_ID, CUST_ID and TXN_AMOUNT come from details; every other entry is a fixed
        // string that is the same for every payment.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("ORDER_ID", details.getOrderId());
        paramMap.put("MID", "YOUR_PAYTM_MID");
        paramMap.put("CUST_ID", details.getCustomerId());
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("INDUSTRY_TYPE_ID", "Retail");
        paramMap.put("WEBSITE", "dcweb");
        // The amount is converted to text with String.valueOf, so no rounding or currency
        // formatting is applied here.
        paramMap.put("TXN_AMOUNT", String.valueOf(details.getFinalAmount()));
        paramMap.put("THEME", "merchant");
        paramMap.put("EMAIL", "customer@mail.example");
        paramMap.put("MOBILE_NO", "5550100000");

        paytmInstance.a(new d(paramMap), new c("https://backend.example:9007/ZenberoAPI/GenerateChekSum",
                "https://backend.example:9007/ZenberoAPI/VerifyChecksum"), null);

        paytmInstance.a(activity, true, true, new f() {
            @Override
            public void onTransactionSuccess(Bundle bundle) {
                Log.d(TAG, "Payment Success");
                Toast.makeText(activity, "Payment Success", Toast.LENGTH_LONG).show();
                PaymentSuccessService becService = new PaymentSuccessService(activity);
                // String.valueOf turns a null payment method id into "null". The TXNID entry is
                // read from the result bundle, and Bundle.getString returns null when that key is
                // missing.
                becService.postPaymentSuccess(String.valueOf(response.getPaymentMethodID()), String.valueOf(details.getFinalAmount()),
                        details.getOrderId(), bundle.getString("TXNID"), new Callback<Map<String, Object>>() {
                            // Neither outcome of the post changes the screen, so the earlier toast
                            // is the only visible result.
                            @Override
                            public void success(Map<String, Object> o, Response r) {
                            }

                            @Override
                            public void failure(RetrofitError error) {
                            }
                        });
            }

            @Override
            public void onTransactionFailure(String s, Bundle bundle) {
                Toast.makeText(activity, "Payment Failed", Toast.LENGTH_LONG).show();
                Log.d(TAG, "Payment Failed");
            }

            // These methods are left empty, so a lost connection or a back-press cancel produces
            // no message.
            @Override
            public void networkNotAvailable() {
            }

            // These three only log, and they use the tag "Payment" rather than the class TAG.
            @Override
            public void clientAuthenticationFailed(String s) {
                Log.d("Payment", "Client Auth failed: " + s);
            }

            @Override
            public void someUIErrorOccurred(String s) {
                Log.d("Payment", "UI error occured: " + s);
            }

            @Override
            public void onErrorLoadingWebPage(int i, String s, String s1) {
                Log.d("Payment", "Error loading webpage: " + s);
            }

            @Override
            public void onBackPressedCancelTransaction() {
            }
        });
    }
}
