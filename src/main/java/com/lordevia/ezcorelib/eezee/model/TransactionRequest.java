/*
 * Gson request body for a payment transaction, serialized under capitalized JSON keys. The long
 * constructor sets amounts, currency, ids and payment type. Card, acquirer, charge identity,
 * bonus, confirm answer, reference and extra information stay at their defaults for callers to
 * assign.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class TransactionRequest {

    @SerializedName("TransactionId")
    public String transactionId;

    @SerializedName("PaymentType")
    public int paymentType;

    @SerializedName("BaseAmount")
    public double baseAmount;

    @SerializedName("SurchargeAmount")
    public double surchargeAmount;

    @SerializedName("ExtraAmount")
    public double extraAmount;

    /**
     * Boxed so they can stay null; Gson skips null fields by default, so the key is then absent
     * from the JSON.
     */
    @SerializedName("VatRate")
    public Double vatRate;

    @SerializedName("VatAmount")
    public Double vatAmount;

    @SerializedName("UserReference")
    public String userReference;

    @SerializedName("CardId")
    public String cardId;

    @SerializedName("CurrencySymbol")
    public String currencySymbol;

    @SerializedName("AcquirerName")
    public String acquirerName;

    @SerializedName("ExtraInformation")
    public Map<String,Object> extraInformation;

    @SerializedName("TransactionReference")
    public String transactionReference;

    @SerializedName("ChargeIdentityType")
    public int chargeIdentityType;

    @SerializedName("ChargeIdentity")
    public String chargeIdentity;

    @SerializedName("BonusAmount")
    public double bonusAmount;

    @SerializedName("TransactionConfirmAnswer")
    public int transactionConfirmAnswer;

    /**
     * Boxed like the VAT fields, so it stays null and is left out unless set.
     */
    @SerializedName("IsAutoPayment")
    public Boolean isAutoPayment;

    public TransactionRequest(){

    }

    public TransactionRequest(int paymentType, double baseAmount, double surchargeAmount, double extraAmount, boolean isIncludeVat, double vatRate, double vatAmount,
                              String currencySymbol,String transactionId, String userReference) {
        this.transactionId = transactionId;
        this.baseAmount = baseAmount;
        this.surchargeAmount = surchargeAmount;
        this.extraAmount = extraAmount;
        // Rate and amount are stored only when isIncludeVat is true; otherwise the passed values
        // are dropped and both fields stay null, so a request without VAT sends no VatRate or
        // VatAmount.
        if(isIncludeVat) {
            this.vatRate = vatRate;
            this.vatAmount = vatAmount;
        }
        this.currencySymbol = currencySymbol;
        this.userReference = userReference;
        this.paymentType = paymentType;
    }

}
