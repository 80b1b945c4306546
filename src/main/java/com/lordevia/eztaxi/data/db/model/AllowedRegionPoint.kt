/*
 * Parcelable point with optional latitude and longitude, used in allowed-region lists.
 */
package com.lordevia.eztaxi.data.db.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AllowedRegionPoint(
        val latitude: Double? = null,
        val longitude: Double? = null
) : Parcelable
