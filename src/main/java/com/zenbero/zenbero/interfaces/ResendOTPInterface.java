/*
 * Form-posts client, branch and customer code to /ReSendOTP to request a new one-time password,
 * with the reply parsed into ResendOTPModel.
 */
package com.zenbero.zenbero.interfaces;

import com.zenbero.zenbero.models.ResendOTPModel;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ResendOTPInterface
{
    @FormUrlEncoded
    @POST("/ReSendOTP")
    void resendOtp(
            @Field("ClientID") String clientId,
            @Field("Branchid") String BranchId,
            @Field("CustomerCode") String CustomerCode,
            Callback<ResendOTPModel> cb
    );
}
