/*
 * Moshi fills these public fields from the capitalised keys in each @Json annotation, so renaming
 * a Java field leaves the JSON format unchanged and only editing an annotation changes it.
 */
package com.lordevia.eztaxi.data.db.response;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * One fixed-price trip of a taxi company as the taxi API sends it. The id arrives as a number and
 * is kept as its text.
 */
public class FixedPriceTrip {
    @Json(name = "Id")
    public String id;
    @Json(name = "Description")
    public String description;
    @Json(name = "Price")
    public Double price;
    @Json(name = "CurrencySymbol")
    public String currencySymbol;
    @Json(name = "PickupLocation")
    public PickupLocation pickupLocation;
    /**
     * Each region arrives as a list of corner points; a missing key leaves the list null rather
     * than empty.
     */
    @Json(name = "PickupAllowedRegion")
    public List<PickupAllowedRegion> pickupAllowedRegion;
    @Json(name = "DestinationLocation")
    public DestinationLocation destinationLocation;
    @Json(name = "DestinationAllowedRegion")
    public List<DestinationAllowedRegion> destinationAllowedRegion;
}
