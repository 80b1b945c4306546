/*
 * Gson reply with a success flag, a message and a nested latitude/longitude pair.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

/**
 * Outcome of a status, cancel or delete call. value holds the driver's position when known.
 */
public class TaxiBookingStatus {
    @SerializedName("IsSuccess")
    public boolean isSuccess;
    @SerializedName("Message")
    public String message;
    /**
     * Pre-built so value.latitude can be read without a null check when Value is absent; both
     * coordinates are then 0.
     */
    @SerializedName("Value")
    public Value value = new Value();

    public static class Value {
        @SerializedName("Latitude")
        public double latitude;
        @SerializedName("Longitude")
        public double longitude;
    }
}
