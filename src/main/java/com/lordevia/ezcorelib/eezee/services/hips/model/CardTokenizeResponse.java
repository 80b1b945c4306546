/*
 * Gson mapping of a tokenize reply, holding object type, type, the token string and a summary of
 * the tokenized card.
 */
package com.lordevia.ezcorelib.eezee.services.hips.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardTokenizeResponse {
    @Expose
    @SerializedName("objectType")
    public String objectType;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("token")
    public String token;

    @Expose
    @SerializedName("card")
    public ResponseHipsCard card;

}
