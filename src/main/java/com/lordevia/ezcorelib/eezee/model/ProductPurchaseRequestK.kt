/*
 * Purchase request body mapped by Moshi, tying an order and a card to a payment type and its
 * product lines.
 */
package com.lordevia.ezcorelib.eezee.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

/**
 * Unlike the other three fields, products may be null.
 */
@Parcelize
class ProductPurchaseRequestK(
    @Json(name = "OrderId") val orderId: String,
    @Json(name = "PaymentType") val paymentType: Int,
    @Json(name = "CardId") val cardId: String,
    @Json(name = "Products") val products: List<ProductPurchaseK>?
) : Parcelable
