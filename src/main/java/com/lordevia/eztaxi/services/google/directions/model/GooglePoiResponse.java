/*
 * Gson reads the reply's results array into googlePoiList, which stays null when that key is
 * missing.
 */
package com.lordevia.eztaxi.services.google.directions.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the Places nearby search web service.
 */
public class GooglePoiResponse {
    @SerializedName("results")
    public List<GooglePoi> googlePoiList;
}
