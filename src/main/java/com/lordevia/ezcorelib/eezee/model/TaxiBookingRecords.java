/*
 * Gson reply pairing a TaxiBooking list with an int page total.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's bookings.
 */
public class TaxiBookingRecords {
    /**
     * Starts empty, so a reply without Records still gives an empty list; an explicit null
     * replaces it with null.
     */
    @SerializedName("Records")
    public List<TaxiBooking> records = new ArrayList<>();
    @SerializedName("TotalPages")
    public int totalPages;
}
