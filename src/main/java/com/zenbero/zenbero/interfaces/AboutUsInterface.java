/*
 * Retrofit endpoint that asynchronously fetches a store's About Us details as an AboutUsResponse,
 * with the client and branch ids placed in the URL path.
 */
package com.zenbero.zenbero.interfaces;

import com.zenbero.zenbero.models.AboutUsResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface AboutUsInterface {
    @GET("/StoreAboutUsDetails/{ClientID}/{BranchID}")
    void getData(
            @Path("ClientID") String ClientID,
            @Path("BranchID") String BranchID,
            Callback<AboutUsResponse> cb);
}
