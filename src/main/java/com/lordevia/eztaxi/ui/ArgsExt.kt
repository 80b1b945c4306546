/*
 * Typed Bundle read and write helpers that share key constants, so both sides use the same keys.
 */
package com.lordevia.eztaxi.ui

import android.os.Bundle

const val FIXED_PRICE_TRIPE_ID = "$PREFIX.fixed_price_trip_id"
const val SELECTED_COMPANY_ID = "$PREFIX.selected_company_id"

/**
 * If the key is missing, getLong gives 0 and getString gives null.
 */
fun Bundle.fixedPriceTripId() = getLong(FIXED_PRICE_TRIPE_ID)
fun Bundle.selectedCompanyId() = getString(SELECTED_COMPANY_ID)

/**
 * Returns the same Bundle so calls can be chained.
 */
inline fun Bundle.fixedPriceTripId(block: () -> Long): Bundle {
    putLong(FIXED_PRICE_TRIPE_ID, block())
    return this
}

inline fun Bundle.selectedCompanyId(block: () -> String): Bundle {
    putString(SELECTED_COMPANY_ID, block())
    return this
}
