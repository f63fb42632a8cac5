/*
 * Retrofit GET of the payment methods active for a client and branch, returned as a list of
 * PaymentMethodResponse entries.
 */
package com.zenbero.zenbero.interfaces;

import com.zenbero.zenbero.models.PaymentMethod.PaymentMethodResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface PaymentInterface {

    @GET("/ActivePaymentMethodDetails/{ClientID}/{BranchID}")
    void getPaymentMethods(
            @Path("ClientID") String ClientID,
            @Path("BranchID") String BranchID,
            Callback<List<PaymentMethodResponse>> cb);

}
