/*
 * Registers Dagger Android subcomponents so FixedPriceTripsActivity and FixedPriceTripsFragment
 * can be member-injected, each with the bindings of its own module.
 */
package com.lordevia.eztaxi.di

import com.lordevia.eztaxi.di.modules.FixedPriceTripsActivityModule
import com.lordevia.eztaxi.di.modules.FixedPriceTripsFragmenttModule
import com.lordevia.eztaxi.ui.fixedpricetrips.FixedPriceTripsActivity
import com.lordevia.eztaxi.ui.fixedpricetrips.FixedPriceTripsFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ActivitiesModule {

    /**
     * The generated subcomponent also sees every binding of the application component.
     */
    @ContributesAndroidInjector(modules = [FixedPriceTripsActivityModule::class])
    abstract fun bindFixedPriceTripsActivity(): FixedPriceTripsActivity

    @ContributesAndroidInjector(modules = [FixedPriceTripsFragmenttModule::class])
    abstract fun bindFixedPriceTripsFragment(): FixedPriceTripsFragment
}
