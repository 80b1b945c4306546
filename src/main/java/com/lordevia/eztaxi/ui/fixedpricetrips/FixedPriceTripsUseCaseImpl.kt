/*
 * Backs the use case with the in-memory trips repository. Clearing and pulling are passed straight
 * to the repository. The observed list goes through filterNotEmpty and then has each trip wrapped
 * for display.
 */
package com.lordevia.eztaxi.ui.fixedpricetrips

import com.lordevia.ezarchetypelib.rx.filterNotEmpty
import com.lordevia.eztaxi.data.db.memory.InMemoryFixedPriceTripsRepo
import com.lordevia.eztaxi.data.db.wrappers.FixedPriceTripListItemWrapper
import io.reactivex.Completable
import io.reactivex.Observable
import javax.inject.Inject

class FixedPriceTripsUseCaseImpl @Inject constructor(
        val repo: InMemoryFixedPriceTripsRepo
) : FixedPriceTripsUseCase {
    override fun clearFixedPriceTrips() = repo.removeAll()

    override fun observeFixedPriceTrips(): Observable<List<FixedPriceTripListItemWrapper>> {
        return repo.observeAll().filterNotEmpty().map { list ->
            list.map {
                // Each trip is wrapped one-to-one, so the wrapped list keeps the repository's
                // order and size.
                FixedPriceTripListItemWrapper(it)
            }
        }
    }

    override fun updateFixedPriceTrips(): Completable {
        return repo.pull()
    }
}
