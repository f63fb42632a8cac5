/*
 * Form-posts a payment result to /PaymentResponse: amount, client, branch, payment method, order
 * number and response data. The reply is parsed into an untyped string-to-object map.
 */
package com.zenbero.zenbero.interfaces;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface PaySuccessInterface {
    @FormUrlEncoded
    @POST("/PaymentResponse")
    void pay(
            @Field("Amount") String Amount,
            @Field("ClientID") String ClientID,
            @Field("BranchID") String BranchID,
            @Field("PaymentMethodID") String PaymentMethodID,
            @Field("OrderNumber") String OrderNumber,
            @Field("ResponseData") String ResponseData,
            Callback<Map<String, Object>> cb
    );
}
