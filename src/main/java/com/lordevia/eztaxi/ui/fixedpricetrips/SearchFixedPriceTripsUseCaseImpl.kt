/*
 * Filters the trips held in InMemoryFixedPriceTripsRepo by text and wraps each match for the list;
 * Dagger builds it through the @Inject constructor.
 */
package com.lordevia.eztaxi.ui.fixedpricetrips

import com.lordevia.eztaxi.data.db.memory.InMemoryFixedPriceTripsRepo
import com.lordevia.eztaxi.data.db.wrappers.FixedPriceTripListItemWrapper
import io.reactivex.Observable
import javax.inject.Inject

class SearchFixedPriceTripsUseCaseImpl @Inject constructor(
        val repo: InMemoryFixedPriceTripsRepo
) : SearchFixedPriceTripsUseCase {

    /**
     * The stored trips whose description or pickup text (as the row shows it) holds the query,
     * ignoring case.
     */
    override fun searchFixedPriceTrips(query: String): Observable<List<FixedPriceTripListItemWrapper>> {
        // Each model is wrapped once for the test and again in map for the result, so matching
        // uses the same text the row shows; an empty query matches every trip, since every string
        // contains "".
        return repo.observeAllFilteringByValue { model ->
            FixedPriceTripListItemWrapper(model).let {
                it.description.contains(query, true) || it.from.contains(query, true)
            }
        }.map { list ->
            list.map {
                FixedPriceTripListItemWrapper(it)
            }
        }
    }
}
