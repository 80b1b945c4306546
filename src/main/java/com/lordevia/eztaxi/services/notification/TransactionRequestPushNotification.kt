/*
 * Wraps a PushTransactionRequest as a Parcelable PushNotification and copies its fields into
 * top-level properties.
 */
package com.lordevia.eztaxi.services.notification

import android.os.Parcelable
import com.lordevia.ezarchetypelib.push.PushNotification
import com.lordevia.ezcorelib.eezee.model.PushTransactionRequest
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TransactionRequestPushNotification (
    val source : PushTransactionRequest

) : PushNotification, Parcelable {
    /**
     * Parcelize writes only source, so these copies are rebuilt from it after unparcelling and any
     * edits to them are not kept.
     */
    var amount = source.amount
    var currencySymbol = source.currencySymbol
    var merchantName = source.merchantName
    var paymentType = source.paymentType
    var transactionId = source.transactionId
}
