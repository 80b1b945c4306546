/*
 * Contract for clearing, refreshing and observing the fixed-price trip list, with the actions
 * given as Completables and the list as an Observable.
 */
package com.lordevia.eztaxi.ui.fixedpricetrips

import com.lordevia.eztaxi.data.db.wrappers.FixedPriceTripListItemWrapper
import io.reactivex.Completable
import io.reactivex.Observable

interface FixedPriceTripsUseCase {
    fun clearFixedPriceTrips(): Completable
    fun updateFixedPriceTrips(): Completable
    fun observeFixedPriceTrips(): Observable<List<FixedPriceTripListItemWrapper>>
}
