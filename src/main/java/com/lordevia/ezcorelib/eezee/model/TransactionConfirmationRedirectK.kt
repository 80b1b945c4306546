/*
 * Mutable parcelable redirect target read from JSON, holding a URL, a method string and its
 * parameters as RedirectItemK name/value entries.
 */
package com.lordevia.ezcorelib.eezee.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TransactionConfirmationRedirectK(
    @Json(name = "Url") var url: String? = null,
    @Json(name = "Method") var method: String? = null,
    @Json(name = "Parameters") var parameters: List<RedirectItemK>? = null
) : Parcelable
