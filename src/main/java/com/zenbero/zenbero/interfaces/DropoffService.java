/*
 * Retrofit calls behind drop-off scheduling. They fetch the branch's schedule options, a
 * customer's existing drop-off requests, and the drop-off dates and times offered for a chosen
 * pickup date and time.
 */
package com.zenbero.zenbero.interfaces;

import com.zenbero.zenbero.models.DropOffDateModel;
import com.zenbero.zenbero.models.DropOffOptions.DropOffOptions;
import com.zenbero.zenbero.models.DropoffModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface DropoffService {
    @GET("/ScheduleDetails/{ClientID}/{Branchid}")
    void getDropoffOptions(
            @Path("ClientID") String clientId,
            @Path("Branchid") String branchId,
            Callback<DropOffOptions> cb);


    @GET("/CustomerDropOffRequest/{ClientID}/{Branchid}/{CustomerCode}")
    void getDropoffList(
            @Path("ClientID") String clientId,
            @Path("Branchid") String branchId,
            @Path("CustomerCode") String CustomerCode,
            Callback<ArrayList<DropoffModel>> cb);

    /**
     * Unlike the other two calls, this one sends the ids and the chosen pickup date and time as
     * query parameters. Retrofit leaves any null value out of the URL.
     */
    @GET("/DropOffDateAndTime")
    void getDropoffDateAndTimes(
            @Query("ClientID") String ClientID,
            @Query("Branchid") String Branchid,
            @Query("PickupDate") String PickupDate,
            @Query("PickupTime") String PickupTime,
            Callback<ArrayList<DropOffDateModel>> cb);
}
