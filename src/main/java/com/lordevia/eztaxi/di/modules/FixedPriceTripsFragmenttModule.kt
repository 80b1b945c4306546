/*
 * Declares an empty Dagger module for the fixed price trips fragment.
 */
package com.lordevia.eztaxi.di.modules

import dagger.Module

@Module
class FixedPriceTripsFragmenttModule {
}
