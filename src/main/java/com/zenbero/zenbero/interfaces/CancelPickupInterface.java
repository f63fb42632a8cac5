package com.zenbero.zenbero.interfaces;

import com.zenbero.zenbero.models.CancelResponseModel;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface CancelPickupInterface {
    /**
     * Shares /SchedulePickup with SchedulePickupInterface.schedulePickup. This call sends PickupNumber
     * and CancelReason instead of the express and drop-off fields. Flag is sent as its decimal
     * text.
     */
    @FormUrlEncoded
    @POST("/SchedulePickup")
    void cancel(
            @Field("ClientID") String client_id,
            @Field("BranchID") String branch_id,
            @Field("CustomerCode") String customer_code,
            @Field("PickupDate") String pickup_date,
            @Field("PickupTime") String pickup_time,
            @Field("Flag") int flag,
            @Field("PickupNumber") String pickup_number,
            @Field("CancelReason") String cancel_reason,
            Callback<CancelResponseModel> cb
    );


}
