package com.lordevia.eztaxi.data.db.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A pickup or destination place of a fixed-price trip; every field may be missing.
 */
@Parcelize
data class LocationModel(
        val latitude: Double? = null,
        val longitude: Double? = null,
        val address: String? = null,
        val city: String? = null,
        val zipCode: String? = null,
        val countryCode: String? = null
) : Parcelable
