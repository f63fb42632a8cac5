/*
 * Retrofit GET of store information into a StoreInfoModel, addressed by a database name and branch
 * id in the URL path.
 */
package com.zenbero.zenbero.interfaces;

import com.zenbero.zenbero.models.StoreInfoModel;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface GetStoreInfoInterface {

    @GET("/Store/{DatabaseName}/{BranchId}")
    void getStoreInfo(
            @Path("DatabaseName") String databaseName,
            @Path("BranchId") String branchId,
            Callback<StoreInfoModel> cb
    );
}
