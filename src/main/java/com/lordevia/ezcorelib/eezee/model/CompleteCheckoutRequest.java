/*
 * Gson request body carrying an alias name and a primary-card flag, keyed AliasName and
 * PrimaryCard.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class CompleteCheckoutRequest {
    @SerializedName("AliasName")
    public String aliasName;
    @SerializedName("PrimaryCard")
    public boolean primaryCard;
}
