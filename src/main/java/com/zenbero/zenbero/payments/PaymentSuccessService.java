/*
 * Reports a completed payment to the backend. postPaymentSuccess builds a Retrofit client with an
 * auth interceptor, then calls pay with the amount, client id, selected branch, invoice, payment
 * reference and customer id, and passes the reply to the caller's callback. The stored activity
 * supplies both the interceptor's context and the shared preferences.
 */
package com.zenbero.zenbero.payments;

import android.app.Activity;
import android.content.Context;

import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interfaces.PaySuccessInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.android.AndroidLog;

public class PaymentSuccessService {
    private final Activity activity;

    public PaymentSuccessService(Activity activity) {
        this.activity = activity;

    }

    public void postPaymentSuccess(String invoiceId, String paidamt, String razor_Id, String custId, Callback<Map<String, Object>> callback) {

        // A new adapter is built on every call. The log level is NONE, so the AndroidLog tag never
        // prints request details.
        PaySuccessInterface paySuccessInterface = new RestAdapter
                .Builder()
                .setClient(new MyUrlConnectionClient())
                .setRequestInterceptor(new AuthInterceptor(activity))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("Payment Success:"))
                .setEndpoint("https://backend.example:9002/api/Testing/")
                .build().create(PaySuccessInterface.class);
        Date date = new Date();
        SimpleDateFormat simple = new SimpleDateFormat("dd MMM yyyy");
        String str = simple.format(date);
        // pay receives the arguments in a different order from this method's parameters: amount
        // first, then client and branch. If no branch was chosen in the "prefs" store, an empty
        // string is sent rather than null.
        paySuccessInterface.pay(paidamt, Constants.CLIENT_ID,
                activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("prefs_selected_branch", ""),
                invoiceId,
                razor_Id, custId, callback);
    }

}
