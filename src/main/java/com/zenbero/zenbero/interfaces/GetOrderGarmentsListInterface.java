/*
 * Retrofit GET of the garments in one order, addressed by client, branch and order id in the URL
 * path, returned as a list of OrderGarmentsModel.
 */
package com.zenbero.zenbero.interfaces;

import com.zenbero.zenbero.models.OrderGarmentsModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface GetOrderGarmentsListInterface {
    @GET("/OrderDetails/{ClientID}/{Branchid}/{OrderId}")
    void getOrderGarments(
            @Path("ClientID") String clientId,
            @Path("Branchid") String branchid,
            @Path("OrderId") String orderId,
            Callback<ArrayList<OrderGarmentsModel>> cb
    );
}
