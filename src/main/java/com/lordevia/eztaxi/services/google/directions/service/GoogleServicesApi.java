/*
 * Package-private Retrofit interface that GoogleServices turns into a client. Each method is a GET
 * under the base URL, and each @Query argument becomes one query parameter. The key is passed on
 * every call rather than being fixed here.
 */
package com.lordevia.eztaxi.services.google.directions.service;

import com.lordevia.eztaxi.services.google.directions.model.DirectionsResponse;
import com.lordevia.eztaxi.services.google.directions.model.GoogleDistanceMatrixResponse;
import com.lordevia.eztaxi.services.google.directions.model.GooglePoiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Google Maps web services. Points are "lat,lng"; several points are joined with "|".
 */
interface GoogleServicesApi {

    /**
     * The path has no leading slash, so it resolves beneath the base URL, which GoogleServices
     * ends with "/".
     */
    @GET("maps/api/directions/json")
    Call<DirectionsResponse> getDirections(@Query("origin") String origin,
                                           @Query("destination") String destination,
                                           @Query("key") String key);

    /**
     * Typed to GoogleDistanceMatrixResponse, so once the Call runs, Gson maps the body into rows
     * and elements.
     */
    @GET("maps/api/distancematrix/json")
    Call<GoogleDistanceMatrixResponse> getDistanceMatrix(@Query("origins") String origins,
                                                         @Query("destinations") String destinations,
                                                         @Query("key") String key);

    /**
     * A null radius or keyword leaves the parameter out.
     */
    @GET("maps/api/place/nearbysearch/json")
    Call<GooglePoiResponse> getGooglePoi(@Query("location") String location,
                                         @Query("radius") Integer radius,
                                         @Query("keyword") String keyword,
                                         @Query("key") String key);
}
