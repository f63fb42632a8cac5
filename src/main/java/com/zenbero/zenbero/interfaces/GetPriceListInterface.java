/*
 * Uses the same Pricelist path as PriceListInterface, but typed as Object, so the caller must
 * inspect whatever the converter produces.
 */
package com.zenbero.zenbero.interfaces;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface GetPriceListInterface {
    @GET("/Pricelist/{ClientID}/{branch}")
    void getPriceList(
            @Path("ClientID") String clientId,
            @Path("branch") String branch,
            Callback<Object> cb
    );
}
