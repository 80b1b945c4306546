/*
 * Turns a FixedPriceTripModel into display strings for one list row and gives, through ArgsHolder,
 * a Bundle holding the trip id for the screen a click opens. The stable id reuses the model id, so
 * the row keeps its identity when the list is refreshed.
 */
package com.lordevia.eztaxi.data.db.wrappers

import android.os.Bundle
import android.os.Parcelable
import com.github.nitrico.lastadapter.StableId
import com.lordevia.ezarchetypelib.action.argsOf
import com.lordevia.ezarchetypelib.db.wrappers.ArgsHolder
import com.lordevia.eztaxi.R
import com.lordevia.eztaxi.data.db.model.FixedPriceTripModel
import com.lordevia.eztaxi.ui.FIXED_PRICE_TRIPE_ID
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FixedPriceTripListItemWrapper(private val model: FixedPriceTripModel) : StableId, ArgsHolder, Parcelable {

    override val stableId: Long = model.id
    /**
     * A null model description shows as this fixed placeholder text.
     */
    val description = model.description ?: "UNKNOWN DESC"
    val from = formatFrom(model)
    val price = formatPrice(model)

    val action: Int = R.id.action_go_to_fixed_price_trip_screen

    override fun args(): Bundle = argsOf(TripIdArgs())

    /**
     * The function handed to argsOf writes stableId into the given Bundle under
     * FIXED_PRICE_TRIPE_ID.
     */
    private inner class TripIdArgs : Function1<Bundle, Unit> {

        override fun invoke(bundle: Bundle) = putTripId(bundle)

        private fun putTripId(bundle: Bundle) = bundle.putLong(FIXED_PRICE_TRIPE_ID, stableId)
    }
}
