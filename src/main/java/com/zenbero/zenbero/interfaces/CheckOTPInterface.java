/*
 * Retrofit endpoint that verifies a customer's one-time password with a GET, placing client,
 * branch, customer code and the OTP itself in the URL path.
 */
package com.zenbero.zenbero.interfaces;

import com.zenbero.zenbero.models.OTPModel;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface CheckOTPInterface {
    @GET("/OTPCheck/{ClientID}/{Branchid}/{CustomerCode}/{OTP}")
    void checkOtp(
            @Path("ClientID") String clientId,
            @Path("Branchid") String branchId,
            @Path("CustomerCode") String CustomerCode,
            @Path("OTP") String OTP,
            Callback<OTPModel> cb
    );
}
