/*
 * Form-posts a new push key for an existing customer to /UpdateGCM, keyed by client, branch and
 * customer code. The reply is parsed into UpdateCustomerResponseModel, as for
 * UpdateCustomerDetailsInterface.
 */
package com.zenbero.zenbero.interfaces;

import com.zenbero.zenbero.models.UpdateCustomerResponseModel;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface UpdateGcmKeyInterface {

    @FormUrlEncoded
    @POST("/UpdateGCM")
    void updateGcmKey(
            @Field("ClientID") String ClientID,
            @Field("BranchID") String BranchID,
            @Field("CustomerCode") String CustomerCode,
            @Field("GcmKey") String GcmKey,
            Callback<UpdateCustomerResponseModel> cb
    );
}
