/*
 * Currency record read by Moshi and made Parcelable; code is numeric, and minorUnits is the only
 * optional field, defaulting to null.
 */
package com.lordevia.ezcorelib.eezee.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
class CurrencyK(
    @field:Json(name = "Name") val name: String,
    @field:Json(name = "Symbol") val symbol: String,
    @field:Json(name = "Code") val code: Int,
    @field:Json(name = "MinorUnits") val minorUnits: Int? = null
) : Parcelable
