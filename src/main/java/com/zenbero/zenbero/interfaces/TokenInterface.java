/*
 * Retrofit calls that fetch auth tokens, each delivering the response body as a String.
 */
package com.zenbero.zenbero.interfaces;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;

public interface TokenInterface {

    /**
     * The two header-based calls pass the caller's Authorization value verbatim and differ in HTTP
     * method and path. getCustomerToken instead form-posts client, branch and customer code.
     */
    @POST("/get/token")
    void getNewUserToken(@Header("Authorization") String authorization, Callback<String> tokenCallBack);

    @GET("/get/Customertoken")
    void getOldUserToken(@Header("Authorization") String authorization, Callback<String> tokenCallBack);

    @FormUrlEncoded
    @POST("/GetCustomerToken")
    void getCustomerToken(
            @Field("ClientID") String ClientID,
            @Field("BranchID") String BranchID,
            @Field("CustomerCode") String CustomerCode,
            Callback<String> cb);

}
