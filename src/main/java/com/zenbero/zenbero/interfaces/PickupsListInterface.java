/*
 * Retrofit GET of a customer's pickup requests, with client, branch and customer code in the URL
 * path, returned as a list of PickupsModel.
 */
package com.zenbero.zenbero.interfaces;

import com.zenbero.zenbero.models.PickupsModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface PickupsListInterface {
    @GET("/MyRequset/{ClientID}/{Branchid}/{CustomerCode}")
    void getPickups(
            @Path("ClientID") String clientId,
            @Path("Branchid") String branchId,
            @Path("CustomerCode") String CustomerCode,
            Callback<ArrayList<PickupsModel>> cb
    );
}
