/*
 * Merchant configuration read by Gson. It covers the acquirer, default country, currency, VAT rate
 * and user reference, card and mobile payment permissions for the EzPos and WebPos channels, tip
 * limits, markup, VAT handling and display options.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class Settings {
    @SerializedName("AcquirerName")
    public String acquirerName;
    /**
     * Primitive booleans like this one read as false when their key is missing. The boxed Boolean
     * fields, such as ezPosCardPaymentsAllowed, stay null instead, so readers must treat null
     * apart from false.
     */
    @SerializedName("AutoPaymentsAllowed")
    public boolean autoPaymentsAllowed;
    /**
     * Boxed, so a missing acquirer code is null rather than 0.
     */
    @SerializedName("CardPaymentAcquirer")
    public Integer cardPaymentAcquirer;
    @SerializedName("DefaultCountry")
    public Country defaultCountry;
    @SerializedName("DefaultCurrency")
    public Currency defaultCurrency;
    @SerializedName("DefaultUserReference")
    public String defaultUserReference;
    /**
     * Boxed Double, so it is null when absent; markupAmount and markupPercent behave the same way.
     */
    @SerializedName("DefaultVatRate")
    public Double defaultVatRate;
    @SerializedName("EzPosCardPaymentsAllowed")
    public Boolean ezPosCardPaymentsAllowed;
    @SerializedName("EzPosCardPaymentsTipsAllowed")
    public Boolean ezPosCardPaymentsTipsAllowed;
    @SerializedName("EzPosCardPaymentsTipsAskForTotalAmount")
    public boolean ezPosCardPaymentsTipsAskForTotalAmount;
    /**
     * The tip cap comes both as an absolute amount and as a percentage, in separate BigDecimal
     * fields; either may be null when its key is missing.
     */
    @SerializedName("EzPosCardPaymentsTipsMaxAmount")
    public BigDecimal ezPosCardPaymentsTipsMaxAmount;
    @SerializedName("EzPosCardPaymentsTipsMaxAmountPercentage")
    public BigDecimal ezPosCardPaymentsTipsMaxAmountPercentage;
    @SerializedName("EzPosConfirmAmountAfterTipping")
    public boolean ezPosConfirmAmountAfterTipping;
    @SerializedName("EzPosIntegrationWithTaximeterEnabled")
    public boolean ezPosIntegrationWithTaximeterEnabled;
    @SerializedName("EzPosMagStripeCardPaymentsSignatureOnReceiptRequired")
    public boolean ezPosMagStripeCardPaymentsSignatureOnReceiptRequired;
    @SerializedName("EzPosMobilePaymentsAllowed")
    public Boolean ezPosMobilePaymentsAllowed;
    @SerializedName("EzPosOfflineTransactionsEnabled")
    public boolean ezPosOfflineTransactionsEnabled;
    @SerializedName("FaqUrl")
    public String faqUrl;
    @SerializedName("MarkupAmount")
    public Double markupAmount;
    @SerializedName("MarkupPercent")
    public Double markupPercent;
    @SerializedName("RefundEnabled")
    public boolean refundEnabled;
    @SerializedName("StyleURI")
    public String styleURI;
    @SerializedName("VatEnabled")
    public boolean vatEnabled;
    @SerializedName("VatOnSurcharge")
    public boolean vatOnSurcharge;
    @SerializedName("VatSupported")
    public boolean vatSupported;
    @SerializedName("WebPosCardPaymentsAllowed")
    public Boolean webPosCardPaymentsAllowed;
    @SerializedName("WebPosMobilePaymentsAllowed")
    public Boolean webPosMobilePaymentsAllowed;
    @SerializedName("ZeroDecimalPlaces")
    public boolean zeroDecimalPlaces;
}
