/*
 * Card summary returned after tokenization, mapped by Gson from JSON: leading and trailing digits,
 * expiry, bank, brand, fingerprint and mask.
 */
package com.lordevia.ezcorelib.eezee.services.hips.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ResponseHipsCard {
    @Expose
    @SerializedName("first6")
    public String first6;

    @Expose
    @SerializedName("last4")
    public String last4;

    /**
     * Gson builds this Date from the JSON value using the date handling of the Gson instance in
     * use.
     */
    @Expose
    @SerializedName("expires")
    public Date expires;


    @Expose
    @SerializedName("bank")
    public String bank;

    @Expose
    @SerializedName("brand")
    public String brand;

    @Expose
    @SerializedName("fingerprint")
    public String fingerprint;

    @Expose
    @SerializedName("mask")
    public String mask;
}
