/*
 * Builds the pickup address and price strings shown in a fixed-price trip row.
 */
package com.lordevia.eztaxi.data.db.wrappers

import com.lordevia.ezcorelib.utils.AmountUtils
import com.lordevia.eztaxi.data.db.model.FixedPriceTripModel
import java.math.BigDecimal

/**
 * Joins the four parts with ", ". A null pickupLocation or a null part is appended as the text
 * "null".
 */
internal fun formatFrom(item: FixedPriceTripModel): String {
    return StringBuilder().apply {
        append(item.pickupLocation?.address)
        append(", ")
        append(item.pickupLocation?.city)
        append(", ")
        append(item.pickupLocation?.zipCode)
        append(", ")
        append(item.pickupLocation?.countryCode)

    }.toString()
}

internal fun formatPrice(item: FixedPriceTripModel): String {
    // With no price, the text is empty and has no currency part.
    val price = item.price ?: return ""
    val decimalPrice = BigDecimal.valueOf(price)

    val localePrice = AmountUtils.formatBigDecimalAsString(decimalPrice)
    // %1s and %2s pad to widths 1 and 2, so a one-character symbol such as "€" gets a leading
    // space.
    return String.format("%1s %2s", localePrice, item.currencySymbol)

}
