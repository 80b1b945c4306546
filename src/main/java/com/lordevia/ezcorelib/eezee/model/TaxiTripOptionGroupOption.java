/*
 * One Serializable option of a group: an int code, a description and a flag, read from the Default
 * key, marking it on by default.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaxiTripOptionGroupOption implements Serializable {
    @SerializedName("Code")
    public int code;
    @SerializedName("Description")
    public String description;
    @SerializedName("Default")
    public boolean _default;
}
