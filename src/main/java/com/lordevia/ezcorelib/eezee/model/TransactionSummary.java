/*
 * Gson model of one transaction's summary: amounts, VAT, result and state codes, timestamps as
 * strings, and masked card and phone details.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

public class TransactionSummary {
    @SerializedName("TransactionReference")
    public String transactionReference;
    @SerializedName("PaymentType")
    public int paymentType;
    @SerializedName("CurrencySymbol")
    public String currencySymbol;
    @SerializedName("PublicId")
    public String publicId;
    @SerializedName("BaseAmount")
    public double baseAmount;
    @SerializedName("SurchargeAmount")
    public double surchargeAmount;
    @SerializedName("ExtraAmount")
    public double extraAmount;
    @SerializedName("BonusAmount")
    public double bonusAmount;
    /**
     * Boxed Double, unlike the amounts, so a missing or null VAT rate stays null instead of
     * becoming 0.
     */
    @SerializedName("VatRate")
    public Double vatRate;
    @SerializedName("VatAmount")
    public Double vatAmount;
    /**
     * Result and State are separate int codes, both 0 when absent.
     */
    @SerializedName("Result")
    public int result;
    @SerializedName("State")
    public int state;
    /**
     * Kept as strings; ServerDateUtils.parseServerDate turns the zoned form into a Date and gives
     * null for any other form.
     */
    @SerializedName("Initiated")
    public String initiated;
    @SerializedName("Completed")
    public String completed;
    @SerializedName("Updated")
    public String updated;
    @SerializedName("PhoneNumber")
    public String phoneNumber;
    @SerializedName("MaskedCardNumber")
    public String maskedCardNumber;
    @SerializedName("CardScheme")
    public String cardScheme;
    @SerializedName("UserReference")
    public String userReference;
}
