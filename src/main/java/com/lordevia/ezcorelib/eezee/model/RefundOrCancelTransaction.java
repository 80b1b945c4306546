/*
 * Gson model for a refund or cancel that names the original and refund transaction ids, amount,
 * currency symbol, payment type and user reference.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class RefundOrCancelTransaction {
    @SerializedName("Amount")
    public BigDecimal amount;
    @SerializedName("CurrencySymbol")
    public String currencySymbol;
    /**
     * A primitive int, so a missing PaymentType reads as 0.
     */
    @SerializedName("PaymentType")
    public int paymentType;
    @SerializedName("RefundTransactionId")
    public String refundTransactionId;
    @SerializedName("TransactionId")
    public String transactionId;
    @SerializedName("UserReference")
    public String userReference;
}
