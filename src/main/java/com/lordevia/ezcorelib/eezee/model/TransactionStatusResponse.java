/*
 * Gson model of a transaction status reply: numeric result and state codes plus a public id.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class TransactionStatusResponse {

    @SerializedName("Result")
    public int result;

    @SerializedName("State")
    public int state;

    @SerializedName("PublicId")
    public String publicId;

}
