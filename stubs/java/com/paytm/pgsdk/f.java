// Stand-in for the Paytm payment gateway's transaction callback (short name f).
package com.paytm.pgsdk;

import android.os.Bundle;

public interface f {
    void onTransactionSuccess(Bundle response);

    void onTransactionFailure(String message, Bundle response);

    void networkNotAvailable();

    void clientAuthenticationFailed(String message);

    void someUIErrorOccurred(String message);

    void onErrorLoadingWebPage(int code, String message, String url);

    void onBackPressedCancelTransaction();
}
