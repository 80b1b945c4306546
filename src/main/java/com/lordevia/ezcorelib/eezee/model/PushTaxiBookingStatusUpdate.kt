/*
 * Holds one taxi booking's status change, with old and new status text and codes, vehicle and
 * position. Gson fills it from the PascalCase JSON keys, and @Parcelize lets it travel between
 * Android components.
 */
package com.lordevia.ezcorelib.eezee.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date
import kotlinx.android.parcel.Parcelize

/**
 * Only the four status fields lack defaults, so a Kotlin caller must pass them; omitted
 * coordinates become 0.0.
 */
@Parcelize
@Suppress("unused")
data class PushTaxiBookingStatusUpdate(
    @SerializedName("TaxiCompanyId")
    val taxiCompanyId: String? = null,
    @SerializedName("TaxiBookingId")
    val taxiBookingId: String? = null,
    @SerializedName("TaxiBookingReference")
    val taxiBookingReference: String? = null,
    @SerializedName("OldStatus")
    val oldStatus: String,
    @SerializedName("OldStatusCode")
    val oldStatusCode: Int,
    @SerializedName("NewStatus")
    val newStatus: String,
    @SerializedName("NewStatusCode")
    val newStatusCode: Int,
    @SerializedName("TimeStamp")
    val timeStamp: Date? = null,
    @SerializedName("VehicleId")
    val vehicleId: String? = null,
    @SerializedName("Latitude")
    val latitude: Double = 0.0,
    @SerializedName("Longitude")
    val longitude: Double = 0.0
) : Parcelable
