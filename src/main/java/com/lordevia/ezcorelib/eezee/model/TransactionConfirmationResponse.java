/*
 * Gson reply pairing the completion flag with a TransactionConfirmationRedirect; redirect is null
 * whenever the reply has no Redirect key.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

/**
 * completed is false when the payment waits for 3-D Secure at redirect.
 */
public class TransactionConfirmationResponse {
    @SerializedName("Completed")
    public boolean completed;
    @SerializedName("Redirect")
    public TransactionConfirmationRedirect redirect;
}
