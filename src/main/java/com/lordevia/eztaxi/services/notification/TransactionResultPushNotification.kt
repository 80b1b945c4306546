/*
 * Wraps a PushTransactionResult as a Parcelable PushNotification and copies its fields into
 * top-level properties.
 */
package com.lordevia.eztaxi.services.notification

import android.os.Parcelable
import com.lordevia.ezarchetypelib.push.PushNotification
import com.lordevia.ezcorelib.eezee.model.PushTransactionResult
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TransactionResultPushNotification(
    val source : PushTransactionResult
    ) : PushNotification, Parcelable {
    /**
     * Only source is parcelled, so these vars are read again from source when the object is
     * rebuilt.
     */
    var pushTransactionResult = source.pushTransactionResult
    var reason = source.reason
    var paymentType = source.paymentType
    var transactionId = source.transactionId
}
