/*
 * One line of a purchase: a product id paired with the number of units bought.
 */
package com.lordevia.ezcorelib.eezee.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProductPurchaseK (
	@Json(name = "ProductId") val productId: String,
	@Json(name = "Quantity") val quantity: Int)
	: Parcelable
