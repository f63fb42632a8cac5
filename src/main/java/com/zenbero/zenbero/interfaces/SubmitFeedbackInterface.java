/*
 * Form-posts a customer's feedback message, with client, branch and customer code, to /Feedback
 * and returns the reply as a FeedbackResponseModel.
 */
package com.zenbero.zenbero.interfaces;

import com.zenbero.zenbero.models.FeedbackResponseModel;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface SubmitFeedbackInterface {
    @FormUrlEncoded
    @POST("/Feedback")
    void submitFeedback(
            @Field("ClientID") String ClientID,
            @Field("BranchID") String BranchID,
            @Field("CustomerCode") String CustomerCode,
            @Field("Message") String Message,
            Callback<FeedbackResponseModel> cb
    );
}
