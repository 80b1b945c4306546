/*
 * Serializable set of amount limits plus their currency symbol, mapped by Gson from JSON names
 * such as AmountLimitPerDay. It covers limits for authorization, single payments and per-day and
 * per-month totals, and the same three for automatic payments.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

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
     * The arguments come in a different order from the field declarations: currency symbol first,
     * then authorization, payment, per day and per month, then the automatic-payment limits per
     * payment, per day and per month. Swapping two BigDecimal arguments still compiles.
     */
    public AmountLimitSetting(String currencySymbol, BigDecimal amountLimitAuthorization, BigDecimal amountLimitPayment, BigDecimal amountLimitPerDay, BigDecimal amountLimitPerMonth, BigDecimal amountLimitAutoPaymentsPerPayment, BigDecimal amountLimitAutoPaymentsPerDay, BigDecimal amountLimitAutoPaymentsPerMonth) {
        this.currencySymbol = currencySymbol;
        this.amountLimitAuthorization = amountLimitAuthorization;
        this.amountLimitPayment = amountLimitPayment;
        this.amountLimitPerDay = amountLimitPerDay;
        this.amountLimitPerMonth = amountLimitPerMonth;
        this.amountLimitAutoPaymentsPerPayment = amountLimitAutoPaymentsPerPayment;
        this.amountLimitAutoPaymentsPerDay = amountLimitAutoPaymentsPerDay;
        this.amountLimitAutoPaymentsPerMonth = amountLimitAutoPaymentsPerMonth;
    }
}
