/*
 * Carries a pushed payment request, filled by Gson from PascalCase keys and made parcelable by
 * @Parcelize.
 */
package com.lordevia.ezcorelib.eezee.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Amount and transactionId must be given; currency, merchant and payment type may be null.
 */
@Parcelize
data class PushTransactionRequest(
    @SerializedName("Amount")
    val amount: Double,
    @SerializedName("CurrencySymbol")
    val currencySymbol: String?,
    @SerializedName("MerchantName")
    val merchantName: String?,
    @SerializedName("PaymentType")
    val paymentType: Int?,
    @SerializedName("TransactionId")
    val transactionId: String
) : Parcelable
