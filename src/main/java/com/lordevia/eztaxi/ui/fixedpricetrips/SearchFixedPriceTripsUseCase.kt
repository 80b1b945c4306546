/*
 * Contract for searching fixed-price trips by text query, streaming each matching list as it
 * updates.
 */
package com.lordevia.eztaxi.ui.fixedpricetrips

import com.lordevia.eztaxi.data.db.wrappers.FixedPriceTripListItemWrapper
import io.reactivex.Observable

interface SearchFixedPriceTripsUseCase {

    fun searchFixedPriceTrips(query: String) : Observable<List<FixedPriceTripListItemWrapper>>

}
