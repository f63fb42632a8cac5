/*
 * Retrofit GET of /License/ that sends the client id, device name and location as query parameters
 * and returns a list of CityModel entries.
 */
package com.zenbero.zenbero.interfaces;

import com.zenbero.zenbero.models.CityModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GetLicenceInfoInterface {
    @GET("/License/")
    void getLicenceInfo(
            @Query("ClientID") String clientId,
            @Query("DeviceName") String deviceName,
            @Query("Location") String location,
            Callback<ArrayList<CityModel>> cb
    );
}
