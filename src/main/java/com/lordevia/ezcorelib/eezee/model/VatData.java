/*
 * VAT settings in boxed types, so each value stays null when the server omits it.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class VatData {
    @SerializedName("VatEnabled")
    public Boolean vatEnabled;
    @SerializedName("DefaultVatRate")
    public Double defaultVatRate;
    @SerializedName("VatOnSurcharge")
    public Boolean vatOnSurcharge;
}
