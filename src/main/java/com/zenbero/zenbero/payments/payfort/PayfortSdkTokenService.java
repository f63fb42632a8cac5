/*
 * Retrofit interface that POSTs a token request as the body to /paymentApi and delivers the parsed
 * response asynchronously to the Callback.
 */
package com.zenbero.zenbero.payments.payfort;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface PayfortSdkTokenService {
    @POST("/paymentApi") void getToken(@Body PayfortTokenRequest body, Callback<PayfortTokenResponse> callback);
}
