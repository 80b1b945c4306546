/*
 * A postal address whose fields Gson fills from the capitalized JSON keys named in SerializedName;
 * an absent key leaves its field null.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class AddressData {
    @SerializedName("AddressLine1")
    public String addressLine1;
    @SerializedName("AddressLine2")
    public String addressLine2;
    @SerializedName("PostalCode")
    public String postalCode;
    @SerializedName("City")
    public String city;
    @SerializedName("CountryCode")
    public String countryCode;
}
