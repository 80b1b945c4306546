/*
 * Describes a merchant as a value mapped from JSON by Moshi that can also be passed between
 * Android components as a Parcelable.
 */
package com.lordevia.ezcorelib.eezee.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

/**
 * Only publicId is required at construction; the name and every address field default to null.
 */
@Parcelize
class MerchantK(
	@Json(name = "PublicId") val publicId: String,
	@Json(name = "Name") val name: String? = null,
	@Json(name = "StreetAddress1") val streetAddress1: String? = null,
	@Json(name = "StreetAddress2") val streetAddress2: String? = null,
	@Json(name = "PostalCode") val postalCode: String? = null,
	@Json(name = "City") val city: String? = null,
	@Json(name = "CountryName") val countryName: String? = null
) : Parcelable
