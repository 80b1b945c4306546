/*
 * Card key/value entry with an optional card-on-file provider, read from JSON by Moshi and made
 * Parcelable; every field may be null.
 */
package com.lordevia.ezcorelib.eezee.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
class CardDataK(
    @field:Json(name = "Key") val key: String? = null,
    @field:Json(name = "Value") val value: String? = null,
    @field:Json(name = "CardOnFileProvider") val cardOnFileProvider: String? = null
) : Parcelable
