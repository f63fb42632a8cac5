/*
 * Retrofit GET of the pickup dates offered by a client's branch, with both ids in the URL path,
 * returned as a list of PickupDateModel.
 */
package com.zenbero.zenbero.interfaces;

import com.zenbero.zenbero.models.PickupDateModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface PickupSlotsInterface {
    @GET("/PickUpDate/{ClientID}/{Branchid}")
    void getPickupDates(
            @Path("ClientID") String clientId,
            @Path("Branchid") String branchId,
            Callback<ArrayList<PickupDateModel>> cb
    );
}
