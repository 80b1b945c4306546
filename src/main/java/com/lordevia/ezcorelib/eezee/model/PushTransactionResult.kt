/*
 * Carries the outcome of a pushed transaction, read from keys such as TransactionResult and made
 * parcelable by @Parcelize.
 */
package com.lordevia.ezcorelib.eezee.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Result and state default to -1 when a Kotlin caller omits them, while reason and transactionId
 * must be passed.
 */
@Parcelize
@Suppress("unused")
data class PushTransactionResult(
    @SerializedName("TransactionResult")
    val pushTransactionResult: Int = -1,
    @SerializedName("TransactionState")
    val pushTransactionState: Int? = -1,
    @SerializedName("Reason")
    val reason: String?,
    @SerializedName("PaymentType")
    val paymentType: Int?,
    @SerializedName("TransactionId")
    val transactionId: String
) : Parcelable
