/*
 * The buyer and their stored cards as one response, which BuyerDataHolder keeps as JSON.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BuyerInfo {
    @SerializedName("Buyer")
    public Buyer buyer;
    @SerializedName("Cards")
    public List<Card> cards;
}
