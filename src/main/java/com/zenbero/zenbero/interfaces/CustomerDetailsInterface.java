/*
 * Retrofit lookup against /CheckExistingCustomer that returns a CustomerDetailResponseModel.
 */
package com.zenbero.zenbero.interfaces;

import com.zenbero.zenbero.models.CustomerDetailResponseModel;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface CustomerDetailsInterface {
    /**
     * The identifiers go as query parameters. Retrofit drops any whose value is null, so a caller
     * may pass only the ones it has.
     */
    @GET("/CheckExistingCustomer")
    void getCustomerDetails(
            @Query("ClientID") String clientId,
            @Query("branchid") String branchId,
            @Query("FaceBookID") String facebookId,
            @Query("EmailID") String emailId,
            @Query("MobileNo") String mobileNo,
            @Query("CustomerCode") String customerCode,
            Callback<CustomerDetailResponseModel> cb
    );
}
