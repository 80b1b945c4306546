/*
 * Serializable holder for the ToAddress of a booking-detail email; @Expose keeps the field when
 * Gson is set to handle only exposed fields.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingDetailEmail implements Serializable {
    @Expose
    @SerializedName("ToAddress")
    public String toAddress;

    public BookingDetailEmail() {
    }

    public BookingDetailEmail(String toAddress) {
        this.toAddress = toAddress;
    }
}
