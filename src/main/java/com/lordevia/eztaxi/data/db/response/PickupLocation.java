/*
 * Moshi fills these fields from the capitalised JSON keys named in @Json. The coordinates and
 * strings are boxed types, so any key the server leaves out stays null and each field must be
 * null-checked.
 */
package com.lordevia.eztaxi.data.db.response;

import com.squareup.moshi.Json;

/**
 * The pickup place of a fixed-price trip.
 */
public class PickupLocation {
    @Json(name = "Latitude")
    public Double latitude;
    @Json(name = "Longitude")
    public Double longitude;
    @Json(name = "Address")
    public String address;
    @Json(name = "City")
    public String city;
    @Json(name = "ZipCode")
    public String zipCode;
    @Json(name = "CountryCode")
    public String countryCode;
}
