/*
 * Wraps a taxi booking status update as a parcelable PushNotification. Only source is written to
 * the parcel. The @IgnoredOnParcel fields are copies taken from source when the object is
 * constructed, so unparceling recomputes them and drops any values assigned in between. These
 * copies are also excluded from the data-class equals and copy. DefaultPushIntentService reads
 * source directly, not these fields.
 */
package com.lordevia.eztaxi.services.notification

import android.os.Parcelable

import com.lordevia.ezarchetypelib.push.PushNotification
import com.lordevia.ezcorelib.eezee.model.PushTaxiBookingStatusUpdate

import java.util.Date

import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TaxiBookingStatusUpdatePushNotification(
    val source: PushTaxiBookingStatusUpdate
) : PushNotification, Parcelable {
    /**
     * Most copies are nullable, mirroring optional parts of the update.
     */
    @IgnoredOnParcel
    var taxiCompanyId: String? = source.taxiCompanyId
    @IgnoredOnParcel
    var taxiBookingId: String? = source.taxiBookingId
    @IgnoredOnParcel
    var taxiBookingReference: String? = source.taxiBookingReference
    @IgnoredOnParcel
    var oldStatus: String? = source.oldStatus
    @IgnoredOnParcel
    var oldStatusCode: Int? = source.oldStatusCode
    @IgnoredOnParcel
    var newStatus: String? = source.newStatus
    @IgnoredOnParcel
    var newStatusCode: Int? = source.newStatusCode
    @IgnoredOnParcel
    var timeStamp: Date? = source.timeStamp
    @IgnoredOnParcel
    var vehicleId: String? = source.vehicleId
    /**
     * The coordinates are non-null Doubles, so the source must supply values for them.
     */
    @IgnoredOnParcel
    var latitude: Double = source.latitude
    @IgnoredOnParcel
    var longitude: Double = source.longitude
}
