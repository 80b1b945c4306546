/*
 * Body for sending an offline transaction: Created is a preformatted string and BaseAmount a
 * double, so a Date or BigDecimal has to be converted before it is set here.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class OfflineTransactionRequest {
    @SerializedName("TransactionId")
    public String transactionId;
    @SerializedName("CurrencySymbol")
    public String currencySymbol;
    @SerializedName("TransactionReference")
    public String transactionReference;
    @SerializedName("Created")
    public String created;
    @SerializedName("UserReference")
    public String userReference;
    @SerializedName("PaymentType")
    public int paymentType;
    @SerializedName("BaseAmount")
    public double baseAmount;
}
