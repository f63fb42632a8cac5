/*
 * Retrofit GET of licence details for a pincode and slug, both placed in the URL path, returned as
 * a list of LicenceDataModel.
 */
package com.zenbero.zenbero.interfaces;

import com.zenbero.zenbero.models.LicenceDataModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface GetLicenceDetailInterface {
    @GET("/LicenseDetails/{pincode}/{slug}")
    void getLicenceDetails(
            @Path("pincode") String pincode,
            @Path("slug") String slug,
            Callback<ArrayList<LicenceDataModel>> cb
    );
}
