/*
 * Parcelable fixed-price trip holding price, currency, pickup and destination locations and their
 * allowed-region points, where only idOrig is required. The Long id defaults to the 32-bit String
 * hashCode of idOrig widened to Long, so equal idOrig strings yield equal ids.
 */
package com.lordevia.eztaxi.data.db.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FixedPriceTripModel(
        val idOrig: String,
        val description: String? = null,
        val price: Double? = null,
        val currencySymbol: String? = null,
        val pickupLocation: LocationModel? = null,
        val pickupAllowedRegion: List<AllowedRegionPoint>? = null,
        val destinationLocation: LocationModel? = null,
        val destinationAllowedRegion: List<AllowedRegionPoint>? = null,
        val id: Long = idOrig.hashCode().toLong()
) : Parcelable
