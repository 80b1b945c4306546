/*
 * One boolean reply; a missing Status key leaves it false.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

/**
 * Status is true when the e-mail or phone number asked about is confirmed.
 */
public class Status {
    @SerializedName("Status")
    public boolean status;
}
