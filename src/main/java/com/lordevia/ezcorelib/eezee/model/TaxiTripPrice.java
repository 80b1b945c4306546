/*
 * Price reply: a double amount and the currency symbol to show with it.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class TaxiTripPrice {
    @SerializedName("Price")
    public double price;
    @SerializedName("CurrencySymbol")
    public String currencySymbol;
}
