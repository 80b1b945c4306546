/*
 * Gson request body for card tokenization: a source string, which HipsServices sets to "card",
 * plus the card details.
 */
package com.lordevia.ezcorelib.eezee.services.hips.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardTokenizeBody {
    @Expose
    @SerializedName("source")
    public String source;

    @Expose
    @SerializedName("card")
    public HipsCard card;

}
