/*
 * Card record read from JSON by Moshi and made Parcelable by @Parcelize; publicId, cardType and
 * maskedCardNumber are required, while the constructor defaults expiry month and year to 0,
 * primaryCard to false, and the CardData list to null.
 */
package com.lordevia.ezcorelib.eezee.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
class CardK(
    @field:Json(name = "PublicId") val publicId: String,
    @field:Json(name = "AliasName") val aliasName: String? = null,
    @field:Json(name = "CardType") val cardType: String,
    @field:Json(name = "MaskedCardNumber") val maskedCardNumber: String,
    @field:Json(name = "PrimaryCard") val primaryCard: Boolean = false,
    @field:Json(name = "ExpiryMonth") val expiryMonth: Int = 0,
    @field:Json(name = "ExpiryYear") val expiryYear: Int = 0,
    @field:Json(name = "CardData") val cardDataList: List<CardDataK>? = null,
    @field:Json(name = "SecurityCode") val securityCode: String? = null,
) : Parcelable
