package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Caps for authorizations and payments, per payment, per day and per month, with separate caps for
 * auto payments. One currency symbol covers all of them.
 */
public class AmountLimitSetting implements Serializable {
    @SerializedName("AmountLimitAuthorization")
    public BigDecimal amountLimitAuthorization;
    @SerializedName("AmountLimitAutoPaymentsPerDay")
    public BigDecimal amountLimitAutoPaymentsPerDay;
    @SerializedName("AmountLimitAutoPaymentsPerMonth")
    public BigDecimal amountLimitAutoPaymentsPerMonth;
    @SerializedName("AmountLimitAutoPaymentsPerPayment")
    public BigDecimal amountLimitAutoPaymentsPerPayment;
    @SerializedName("AmountLimitPayment")
    public BigDecimal amountLimitPayment;
    @SerializedName("AmountLimitPerDay")
    public BigDecimal amountLimitPerDay;
    @SerializedName("AmountLimitPerMonth")
    public BigDecimal amountLimitPerMonth;
    @SerializedName("CurrencySymbol")
    public String currencySymbol;

    /**
     * Argument order: currency, authorization, payment, per day, per month, then auto payments per
     * payment, per day, per month. This is not the field order, so check the order when calling
     * it.
     */
    public AmountLimitSetting(String currencySymbol2, BigDecimal amountLimitAuthorization2, BigDecimal amountLimitPayment2, BigDecimal amountLimitPerDay2, BigDecimal amountLimitPerMonth2, BigDecimal amountLimitAutoPaymentsPerPayment2, BigDecimal amountLimitAutoPaymentsPerDay2, BigDecimal amountLimitAutoPaymentsPerMonth2) {
        this.currencySymbol = currencySymbol2;
        this.amountLimitAuthorization = amountLimitAuthorization2;
        this.amountLimitPayment = amountLimitPayment2;
        this.amountLimitPerDay = amountLimitPerDay2;
        this.amountLimitPerMonth = amountLimitPerMonth2;
        this.amountLimitAutoPaymentsPerPayment = amountLimitAutoPaymentsPerPayment2;
        this.amountLimitAutoPaymentsPerDay = amountLimitAutoPaymentsPerDay2;
        this.amountLimitAutoPaymentsPerMonth = amountLimitAutoPaymentsPerMonth2;
    }
}
