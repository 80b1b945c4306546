/*
 * Fetches one company's fixed price trips on the IO scheduler, maps them to models and saves them
 * in the injected repo, and completes once the save succeeds.
 */
package com.lordevia.eztaxi.network.taxi.get

import android.os.Bundle

import com.lordevia.eztaxi.data.db.FixedPriceTripsModelRepo
import com.lordevia.eztaxi.di.actions.ApiAction
import com.lordevia.eztaxi.di.loginjector.lazyInject
import com.lordevia.eztaxi.network.taxi.TphTaxiApi
import com.lordevia.eztaxi.ui.selectedCompanyId

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class GetFixedPriceTripsAction : ApiAction {
    /**
     * Resolved from the application injector on first use.
     */
    val fixedPriceTripsRepo: FixedPriceTripsModelRepo by lazyInject { fixedPriceTripsRepo() }

  override fun invoke(context: TphTaxiApi, args: Bundle): Completable {
    // Throws if the bundle has no selected company id.
    val selectedTaxiCompanyId = args.selectedCompanyId()!!

    // Nothing runs until the Completable is subscribed. associateBy keeps the last model for a
    // repeated id, so two trips with id 7 store only the later one. toCompletable drops the save's
    // result.
    return context.getFixedPriceTrips(selectedTaxiCompanyId)
        .map(FixedPriceTripsResponseMapper)
        // stored keyed by trip id
        .flatMap { data -> fixedPriceTripsRepo.save(data.associateBy { it.id }) }
        .subscribeOn(Schedulers.io())
        .toCompletable()
  }
}
