/*
 * Buyer record read by Moshi from capitalised JSON keys and passed between Android components as a
 * Parcelable; only publicId is required, and the other fields default to null.
 */
package com.lordevia.ezcorelib.eezee.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
class BuyerK(
    @field:Json(name = "PublicId") val publicId: String,
    @field:Json(name = "FirstName") val firstName: String? = null,
    @field:Json(name = "LastName") val lastName: String? = null,
    @field:Json(name = "PhoneNumber") val phoneNumber: String? = null,
    @field:Json(name = "DateOfBirth") val dateOfBirth: String? = null
): Parcelable
