// Stand-in for the Paytm payment gateway service (billing, short name e): it answers unpaid,
// posting onTransactionFailure("Payment cancelled") on the main looper when a transaction starts.
package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class e {
    private d order;

    public static e b() {
        return new e();
    }

    /** Sets the order and checksum settings; the client certificate is unused. */
    public void a(d order, c checksum, Object certificate) {
        this.order = order;
    }

    /** Starts the transaction of the order set by a(d, c, Object). */
    public void a(Activity activity, boolean sendAllChecksumResponseParams, boolean showPaymentUrl,
            final f callback) {
        Log.d("Paytm", "transaction started: " + (order != null ? order.params : null));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionFailure("Payment cancelled", new Bundle());
            }
        });
    }
}
