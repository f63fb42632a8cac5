/*
 * Creates a customer by form-posting the full profile to /CustomerCreation and returns the result
 * as a RegistrationModel.
 */
package com.zenbero.zenbero.interfaces;

import com.zenbero.zenbero.models.RegistrationModel;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface RegistrationInterface {
    /**
     * All values are Strings, dates and the discount rate included, so callers format them before
     * the call, and Retrofit leaves out any field passed as null. Names reach the server exactly
     * as written, so keep spellings such as EmailId and CustomerRefferedBy even though
     * SubmitPincodeInterface sends EmailID. The push key goes in GCMKey here, while
     * UpdateGcmKeyInterface sends it as GcmKey.
     */
    @FormUrlEncoded
    @POST("/CustomerCreation")
    void createCustomer(
            @Field("ClientID") String ClientID,
            @Field("BranchID") String BranchID,
            @Field("FacebookID") String FacebookID,
            @Field("EmailId") String EmailId,
            @Field("Name") String Name,
            @Field("Mobile") String Mobile,
            @Field("Address") String Address,
            @Field("AreaLocation") String AreaLocation,
            @Field("Pincode") String Pincode,
            @Field("SubLocality") String SubLocality,
            @Field("GCMKey") String GCMKey,
            @Field("CustomerSalutation") String CustomerSalutation,
            @Field("Phone") String Phone,
            @Field("CustomerPriority") String CustomerPriority,
            @Field("DefaultDiscountRate") String DefaultDiscountRate,
            @Field("Remarks") String Remarks,
            @Field("BirthDate") String BirthDate,
            @Field("CommunicationMeans") String CommunicationMeans,
            @Field("MemberShipId") String MemberShipId,
            @Field("RateListId") String RateListId,
            @Field("HomeDelivery") String HomeDelivery,
            @Field("CustomerRefferedBy") String CustomerRefferedBy,
            @Field("GSTIN") String GSTIN,
            @Field("AnniversaryDate") String AnniversaryDate,
            @Field("StateID") String StateID,
            Callback<RegistrationModel> cb
    );
}
