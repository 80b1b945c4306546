/*
 * A key, a value and a CardOnFileProvider text, kept Serializable so that a Card holding them can
 * be serialized.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardData implements Serializable {
    @SerializedName("Key")
    public String key;
    @SerializedName("Value")
    public String value;
    @SerializedName("CardOnFileProvider")
    public String cardOnFileProvider;
}
