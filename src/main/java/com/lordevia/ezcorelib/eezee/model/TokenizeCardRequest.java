/*
 * Card tokenization body with the holder name, a registration identifier and the masked number; it
 * carries no full card number or expiry.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class TokenizeCardRequest {
    @SerializedName("CardHolder")
    public String cardHolder;
    @SerializedName("CardRegistrationIdentifier")
    public String cardRegistrationIdentifier;
    @SerializedName("MaskedCardNumber")
    public String maskedCardNumber;
}
