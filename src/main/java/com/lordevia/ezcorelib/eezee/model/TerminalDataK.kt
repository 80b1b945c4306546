/*
 * Parcelable terminal setting read from JSON, with a required Key and an optional Value.
 */
package com.lordevia.ezcorelib.eezee.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
class TerminalDataK(
    @Json(name = "Key") val key: String,
    @Json(name = "Value") val value: String? = null
) : Parcelable
