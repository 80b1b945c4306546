/*
 * Gson-mapped outcome of a push transaction, carrying its id and state code and, when present, a
 * reason and a payment type.
 */
package com.lordevia.ezcorelib.eezee.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * transactionState and paymentType are kept as raw integers; nothing here interprets them.
 */
@Parcelize
data class PushBuyerResponseResult(
    @SerializedName("TransactionState") val transactionState : Int,
    @SerializedName("Reason") val reason : String?,
    @SerializedName("PaymentType") val paymentType : Int?,
    @SerializedName("TransactionId") val transactionId : String
) : Parcelable
