/*
 * Form-posts an existing customer's name, address and area location to /UpdateCustomer, identified
 * by client, branch and customer code. Retrofit leaves out any field passed as null.
 */
package com.zenbero.zenbero.interfaces;

import com.zenbero.zenbero.models.UpdateCustomerResponseModel;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface UpdateCustomerDetailsInterface {
    @FormUrlEncoded
    @POST("/UpdateCustomer")
    void updateCustomer(
            @Field("ClientID") String ClientID,
            @Field("BranchID") String BranchID,
            @Field("CustomerCode") String CustomerCode,
            @Field("Name") String Name,
            @Field("Address") String Address,
            @Field("AreaLocation") String AreaLocation,
            Callback<UpdateCustomerResponseModel> cb
    );
}
