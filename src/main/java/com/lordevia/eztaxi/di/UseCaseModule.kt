/*
 * Binds the fixed-price trip use case interfaces to their implementations without a scope, so each
 * injection gets a new instance unless the implementation class is scoped itself.
 */
package com.lordevia.eztaxi.di

import com.lordevia.eztaxi.ui.fixedpricetrips.FixedPriceTripsUseCase
import com.lordevia.eztaxi.ui.fixedpricetrips.FixedPriceTripsUseCaseImpl
import com.lordevia.eztaxi.ui.fixedpricetrips.SearchFixedPriceTripsUseCase
import com.lordevia.eztaxi.ui.fixedpricetrips.SearchFixedPriceTripsUseCaseImpl
import dagger.Binds
import dagger.Module

@Module
interface UseCaseModule {

  @Binds
  fun fixedPriceTripsUseCase(engine: FixedPriceTripsUseCaseImpl): FixedPriceTripsUseCase

  @Binds
  fun searchFixedPriceTripsUseCase(engine: SearchFixedPriceTripsUseCaseImpl): SearchFixedPriceTripsUseCase
}
