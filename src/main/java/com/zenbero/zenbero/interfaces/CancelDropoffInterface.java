/*
 * Retrofit endpoint that form-posts a drop-off cancellation to /ScheduleDropOff and reports the
 * result through a CancelResponseModel callback.
 */
package com.zenbero.zenbero.interfaces;

import com.zenbero.zenbero.models.CancelResponseModel;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface CancelDropoffInterface {
    /**
     * Same URL as the drop-off scheduling calls in SchedulePickupInterface. This one adds
     * DropOffNumber and CancelReason, and Flag is sent as decimal text.
     */
    @FormUrlEncoded
    @POST("/ScheduleDropOff")
    void cancel(
            @Field("ClientID") String ClientID,
            @Field("BranchID") String BranchID,
            @Field("CustomerCode") String CustomerCode,
            @Field("DropOffDate") String DropOffDate,
            @Field("DropOffTime") String DropOffTime,
            @Field("Flag") int Flag,
            @Field("DropOffNumber") String DropOffNumber,
            @Field("CancelReason") String CancelReason,
            Callback<CancelResponseModel> cb
    );
}
