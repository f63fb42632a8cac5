/*
 * Retrofit GET of a branch's price list, converted into a list of PriceModel.
 * GetPriceListInterface reads the same path untyped.
 */
package com.zenbero.zenbero.interfaces;

import com.zenbero.zenbero.models.PriceModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface PriceListInterface {
    @GET("/Pricelist/{ClientID}/{Branchid}")
    void getPriceList(
            @Path("ClientID") String clientId,
            @Path("Branchid") String branchId,
            Callback<ArrayList<PriceModel>> cb
    );
}
