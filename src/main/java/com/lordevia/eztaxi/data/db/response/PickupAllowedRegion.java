/*
 * Moshi reads each corner from the Latitude and Longitude keys; a missing key leaves the boxed
 * Double null.
 */
package com.lordevia.eztaxi.data.db.response;

import com.squareup.moshi.Json;

/**
 * One corner of the region a fixed-price trip's pickup must lie in.
 */
public class PickupAllowedRegion {
    @Json(name = "Latitude")
    public Double latitude;
    @Json(name = "Longitude")
    public Double longitude;
}
