/*
 * Package-private Retrofit interface that NoiminatimServices turns into a client.
 */
package com.lordevia.eztaxi.services.google.nominatim;

import com.lordevia.eztaxi.services.google.nominatim.model.NominatimLocation;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Nominatim's structured search; a null parameter is left out.
 */
interface NominatimApi {

    @GET("search?format=json")
    Call<List<NominatimLocation>> search(@Query("postalcode") String postalCode,
                                         @Query("countrycodes") String countryCodes,
                                         @Query("city") String city,
                                         @Query("street") String street);
}
