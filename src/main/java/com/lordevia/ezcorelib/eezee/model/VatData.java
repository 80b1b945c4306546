package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

/**
 * defaultUserReference holds the default VAT percentage (the name TphServices.changeVat writes).
 */
public class VatData {
    @SerializedName("VatEnabled")
    public Boolean vatEnabled;
    @SerializedName("DefaultVatRate")
    public Double defaultUserReference;
    @SerializedName("VatOnSurcharge")
    public Boolean vatOnSurcharge;
}
