/*
 * Form-encoded Retrofit posts that book a pickup and that book or reschedule a drop-off, each
 * answered with a CancelResponseModel. schedulePickup shares /SchedulePickup with
 * CancelPickupInterface, and both drop-off calls share /ScheduleDropOff with
 * CancelDropoffInterface, so the field set and the Flag value are what set these calls apart.
 */
package com.zenbero.zenbero.interfaces;

import com.zenbero.zenbero.models.CancelResponseModel;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface SchedulePickupInterface {
    /**
     * Besides the pickup slot, this call sends the express delivery id, a drop-off date and time,
     * PickupNumber and special instructions. Retrofit drops null String fields, while the int Flag
     * always goes out as decimal text.
     */
    @FormUrlEncoded
    @POST("/SchedulePickup")
    void schedulePickup(
            @Field("ClientID") String ClientID,
            @Field("BranchID") String BranchID,
            @Field("CustomerCode") String CustomerCode,
            @Field("PickupDate") String PickupDate,
            @Field("PickupTime") String PickupTime,
            @Field("Flag") int Flag,
            @Field("ExpressDeliveryID") String ExpressDeliveryID,
            @Field("DropOffDate") String DropOffDate,
            @Field("DropOffTime") String DropOffTime,
            @Field("PickupNumber") String PickupNumber,
            @Field("SpecialInstruction") String SpecialInstruction,
            Callback<CancelResponseModel> cb
    );

    /**
     * Names the booking by BookingNo.
     */
    @FormUrlEncoded
    @POST("/ScheduleDropOff")
    void scheduleDropoff(
            @Field("ClientID") String ClientID,
            @Field("BranchID") String BranchID,
            @Field("CustomerCode") String CustomerCode,
            @Field("Flag") int flag,
            @Field("DropOffDate") String DropOffDate,
            @Field("DropOffTime") String DropOffTime,
            @Field("BookingNo") String BookingNo,
            Callback<CancelResponseModel> cb
    );

    /**
     * Sends the same fields as scheduleDropoff, except that the booking is named by DropOffNumber
     * instead of BookingNo.
     */
    @FormUrlEncoded
    @POST("/ScheduleDropOff")
    void rescheduleDropoff(
            @Field("ClientID") String ClientID,
            @Field("BranchID") String BranchID,
            @Field("CustomerCode") String CustomerCode,
            @Field("Flag") int flag,
            @Field("DropOffDate") String DropOffDate,
            @Field("DropOffTime") String DropOffTime,
            @Field("DropOffNumber") String DropOffNumber,
            Callback<CancelResponseModel> cb
    );
}
