/*
 * Parcelable PushNotification wrapper for a text message push. Only result is parcelled.
 */
package com.lordevia.eztaxi.services.notification

import android.os.Parcelable

import com.lordevia.ezarchetypelib.push.PushNotification
import com.lordevia.ezcorelib.eezee.model.PushTextMessage

import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TextPushNotification(
    val result: PushTextMessage
) : PushNotification, Parcelable {
    /**
     * Recomputed from result on every construction, including after unparceling.
     */
    @IgnoredOnParcel
    var message: String = result.message
}
