/*
 * A base activity that shows a progress screen while a payment result is reported to the backend,
 * then replaces the spinner with a success or error icon and explains the outcome in a text view.
 * Subclasses call sendPaymentSuccessStatus or sendPaymentFailureStatus once onCreate has bound the
 * views. Both set an interim message and delegate to sendPaymentStatus, which posts through
 * PaymentSuccessService and reads the reply's headers. The view fields are null until onCreate
 * runs, so calling these methods earlier throws.
 */
package com.zenbero.zenbero.payments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbero.zenbero.R;

import java.util.Iterator;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class BasePaymentActivity extends Activity {
    private static final String TAG = BasePaymentActivity.class.getName();

    /**
     * showSuccessIcon and showErrorIcon each hide the spinner and make one icon visible. Neither
     * hides the other icon.
     */
    ProgressBar progressBar;
    ImageView successView, errorView;

    /**
     * This field is public so subclasses can change the status text. Each stage of the flow
     * overwrites the previous message.
     */
    public TextView paymentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_progress);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        successView = (ImageView) findViewById(R.id.paymentSuccess);
        errorView = (ImageView) findViewById(R.id.paymentError);
        paymentTv = (TextView) findViewById(R.id.paymentProgressTv);
    }

    private void showSuccessIcon() {
        progressBar.setVisibility(View.GONE);
        successView.setVisibility(View.VISIBLE);
    }

    private void showErrorIcon() {
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Tells the user not to leave while the update is in progress, then reports the outcome as a
     * success.
     */
    protected void sendPaymentSuccessStatus(String orderId, String customerId, String razorId, String signature, double amount) {
        paymentTv.setText("Finishing Payment \n ID: " + razorId + "\nPlease don't press back.");
        sendPaymentStatus(orderId, customerId, razorId, signature, amount, true);
    }

    /**
     * Same flow as the success path, except the interim text announces the failure and the post is
     * marked unsuccessful.
     */
    protected void sendPaymentFailureStatus(String orderId, String customerId, String razorId, String signature, double amount) {
        paymentTv.setText("Payment Failed. \nID: " + razorId + "\nUpdating Payment details.Please don't press back.");
        sendPaymentStatus(orderId, customerId, razorId, signature, amount, false);
    }

    /**
     * A new service is built on each call and the post is asynchronous. The screen keeps its
     * interim message until the callback runs with a reply or an error.
     */
    protected void sendPaymentStatus(String orderId, String customerId, final String razorId, String signature, double amount, final boolean paymentSuccess) {
        PaymentSuccessService becService = new PaymentSuccessService(BasePaymentActivity.this);
        // a failure carries no payment id, so the server records no payment
        becService.postPaymentSuccess(orderId, String.valueOf((int) amount), signature, paymentSuccess ? customerId : "", new Callback<Map<String, Object>>() {
            @Override
            public void success(Map<String, Object> o, Response response) {
                // sent stays false unless a matching header is found, so any other reply,
                // including a 2xx with no such header, ends on the failure text.
                boolean sent = false;
                Log.d(TAG, "Headers: " + response.getHeaders().size());
                Iterator<Header> iter = response.getHeaders().iterator();
                // the server confirms the update with a "Status: Done" response header
                while (iter.hasNext()) {
                    Header header = iter.next();
                    Log.d(TAG, header.toString());
                    // Both the name and the value must match exactly, including case. A header
                    // reading "status: done" would not count.
                    if ("Status".equals(header.getName()) && "Done".equals(header.getValue())) {
                        // paymentSuccess chooses the icon only after the server confirms, so a
                        // confirmed failure still shows the error icon.
                        if (paymentSuccess) {
                            showSuccessIcon();
                            paymentTv.setText("Payment Update Successful \n ID: " + razorId + "\nPlease press back to go to previous screen.");
                            Toast.makeText(BasePaymentActivity.this, "Payment Received Successfully.", Toast.LENGTH_LONG).show();
                        } else {
                            showErrorIcon();
                            paymentTv.setText("Payment Failed \n ID: " + razorId + "\nPlease press back to go to previous screen.");
                        }
                        sent = true;
                        // Stops at the first match so that later headers cannot change the result.
                        break;
                    }
                }
                if (!sent) {
                    showErrorIcon();
                    paymentTv.setText("Failed to update payment. \n ID: " + razorId + "\nPlease press back to go to previous screen.");
                }

            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, error.toString());
                showErrorIcon();
                paymentTv.setText("Failed to update payment. \n ID: " + razorId + "\nPlease press back to go to previous screen.");
                Toast.makeText(BasePaymentActivity.this, "Failure while updating payment.", Toast.LENGTH_LONG).show();
            }
        });
    }

}
