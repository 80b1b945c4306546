/*
 * Wraps a PushBuyerResponseResult as a parcelable PushNotification, and only source is written to
 * the parcel.
 */
package com.lordevia.eztaxi.services.notification

import android.os.Parcelable

import com.lordevia.ezarchetypelib.push.PushNotification
import com.lordevia.ezcorelib.eezee.model.PushBuyerResponseResult

import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BuyerResponsePushNotification(
    val source: PushBuyerResponseResult
) : PushNotification, Parcelable {
    /**
     * These copies are re-derived from source whenever the object is rebuilt, so changes to them
     * are lost across parceling and are ignored by equals.
     */
    @IgnoredOnParcel
    var transactionState: Int = source.transactionState
    @IgnoredOnParcel
    var reason: String? = source.reason
    @IgnoredOnParcel
    var paymentType: Int? = source.paymentType
    @IgnoredOnParcel
    var transactionId: String = source.transactionId
}
