/*
 * Gson model of a country with its code, international and national codes, display name and an
 * in-use flag, each under its capitalised JSON key.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class Country {
    @SerializedName("CountryCode")
    public String countryCode;
    @SerializedName("InternationalCode")
    public String internationalCode;
    @SerializedName("NationalCode")
    public String nationalCode;
    @SerializedName("Name")
    public String name;
    @SerializedName("InUse")
    public boolean inUse;
}
