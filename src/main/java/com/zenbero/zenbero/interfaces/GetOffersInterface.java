/*
 * Retrofit GET of a branch's offers as a list of OffersModel, addressed by a database name and
 * branch id in the URL path.
 */
package com.zenbero.zenbero.interfaces;

import com.zenbero.zenbero.models.OffersModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface GetOffersInterface {
    @GET("/offers/{Database}/{BranchId}")
    void getOffers(
            @Path("Database") String Database,
            @Path("BranchId") String BranchId,
            Callback<ArrayList<OffersModel>> cb
    );
}
