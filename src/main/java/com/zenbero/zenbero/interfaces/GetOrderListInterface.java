/*
 * Retrofit GET of a customer's orders from /MyOrders, with client, branch and customer code in the
 * URL path, returned as a list of OrderModel.
 */
package com.zenbero.zenbero.interfaces;

import com.zenbero.zenbero.models.OrderModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface GetOrderListInterface {
    @GET("/MyOrders/{ClientID}/{Branchid}/{CustomerCode}")
    void getOrders(
            @Path("ClientID") String clientId,
            @Path("Branchid") String branchId,
            @Path("CustomerCode") String CustomerCode,
            Callback<ArrayList<OrderModel>> cb
    );
}
