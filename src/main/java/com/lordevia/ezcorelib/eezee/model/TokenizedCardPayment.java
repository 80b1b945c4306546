/*
 * Payment body charged against a stored card token; base, surcharge, extra and bonus amounts go as
 * separate doubles, each 0 unless set, beside an int payment type.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class TokenizedCardPayment {
    @SerializedName("CardToken")
    public String cardToken;
    @SerializedName("TransactionId")
    public String transactionId;
    @SerializedName("CurrencySymbol")
    public String currencySymbol;
    @SerializedName("UserReference")
    public String userReference;
    @SerializedName("BaseAmount")
    public double baseAmount;
    @SerializedName("SurchargeAmount")
    public double surchargeAmount;
    @SerializedName("ExtraAmount")
    public double extraAmount;
    @SerializedName("BonusAmount")
    public double bonusAmount;
    @SerializedName("PaymentType")
    public int paymentType;
}
