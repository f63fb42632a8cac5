/*
 * Retrofit GET of a customer's summary into a CustomerSummaryModel, keyed by client, branch and
 * customer code in the URL path.
 */
package com.zenbero.zenbero.interfaces;

import com.zenbero.zenbero.models.CustomerSummaryModel;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface CustomerSummaryInterface {
    @GET("/CustomerSummary/{ClientID}/{Branchid}/{CustomerCode}")
    void getCustomerSummary(
            @Path("ClientID") String ClientID,
            @Path("Branchid") String Branchid,
            @Path("CustomerCode") String CustomerCode,
            Callback<CustomerSummaryModel> cb
    );
}
