/*
 * Request body, serialized by Gson under names such as First6 and Last4, that completes saving a
 * card as a token. It carries the alias, holder name, card type, expiry, first six and last four
 * digits, primary flag, source and token.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class CompleteTokenizationRequest {
    @SerializedName("AliasName")
    public String aliasName;
    @SerializedName("CardHolderName")
    public String cardHolderName;
    @SerializedName("CardType")
    public String cardType;
    @SerializedName("Expires")
    public Date expires;
    @SerializedName("First6")
    public String first6;
    @SerializedName("Last4")
    public String last4;
    @SerializedName("PrimaryCard")
    public Boolean primaryCard;
    @SerializedName("Source")
    public String source;
    @SerializedName("Token")
    public String token;
}
