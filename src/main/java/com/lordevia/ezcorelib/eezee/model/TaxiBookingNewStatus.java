/*
 * Reply holding only a success flag, false when IsSuccess is missing.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class TaxiBookingNewStatus {
    @SerializedName("IsSuccess")
    public boolean isSuccess;
}
