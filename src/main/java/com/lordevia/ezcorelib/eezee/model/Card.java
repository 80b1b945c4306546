/*
 * Maps the backend's card JSON onto public fields by SerializedName.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A stored payment card. Serializable because it travels in Intents and Bundles.
 */
public class Card implements Serializable {
    @SerializedName("PublicId")
    public String publicId;
    @SerializedName("AliasName")
    public String aliasName;
    /**
     * Text such as "VISA", "MASTER" or "AMEX", which CreditCardUtils.getCreditCardImage maps to an
     * image.
     */
    @SerializedName("CardType")
    public String cardType;
    @SerializedName("MaskedCardNumber")
    public String maskedCardNumber;
    @SerializedName("PrimaryCard")
    public boolean primaryCard;
    /**
     * These are plain ints, so a missing key reads as 0.
     */
    @SerializedName("ExpiryMonth")
    public int expiryMonth;
    @SerializedName("ExpiryYear")
    public int expiryYear;
    /**
     * CardData is Serializable too, which serializing a Card requires.
     */
    @SerializedName("CardData")
    public List<CardData> cardDataList;
    @SerializedName("SecurityCode")
    public String securityCode;
}
