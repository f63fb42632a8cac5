/*
 * Retrofit GET of a client's cancellation reasons, returned as a list of string-to-string maps
 * rather than as a model class.
 */
package com.zenbero.zenbero.interfaces;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface GetCancelReasonInterface {
    @GET("/CancelReason/{ClientID}")
    void getReasons(
            @Path("ClientID") String ClientID,
            Callback<List<Map<String, String>>> cb);
}
