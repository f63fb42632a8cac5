/*
 * Form-posts a pincode along with a name, email, mobile and address to /InsertPincode. Unlike most
 * calls here, it sends no branch or customer code, and the reply uses CancelResponseModel.
 */
package com.zenbero.zenbero.interfaces;

import com.zenbero.zenbero.models.CancelResponseModel;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface SubmitPincodeInterface {
    @FormUrlEncoded
    @POST("/InsertPincode")
    void submitPincode(
            @Field("ClientID") String ClientID,
            @Field("Name") String Name,
            @Field("Pincode") String Pincode,
            @Field("EmailID") String EmailID,
            @Field("Mobile") String Mobile,
            @Field("Address") String Address,
            Callback<CancelResponseModel> cb
    );
}
