/*
 * Carries a transaction's required public id plus optional state and result codes, mapped from
 * JSON by Moshi and parcelable.
 */
package com.lordevia.ezcorelib.eezee.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
class TransactionStatusK(
    @field:Json(name = "PublicId") val publicId: String,
    @field:Json(name = "State") val state: Int? = null,
    @field:Json(name = "Result") val result: Int? = null
): Parcelable
