/*
 * Creates one singleton InjectorProvider that holds the context action handler, the in-memory
 * fixed-price trips repo and the snackbar manager.
 */
package com.lordevia.eztaxi.di

import com.lordevia.ezarchetypelib.managers.SnackbarManager
import com.lordevia.eztaxi.data.db.memory.InMemoryFixedPriceTripsRepo
import com.lordevia.eztaxi.di.actions.ContextActionHandler
import com.lordevia.eztaxi.di.loginjector.InjectorProvider
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class InjectorProviderModule {

    @Provides
    @Singleton
    fun provideInjectorProvider(
        contextActionHandler: ContextActionHandler,
        fixedPriceTripsRepo: InMemoryFixedPriceTripsRepo,
        snackbarManager: SnackbarManager
    ): InjectorProvider {
        // The repo is a singleton too, so this provider shares the same repo instance with every
        // other injection point.
        return InjectorProvider(contextActionHandler, fixedPriceTripsRepo, snackbarManager)
    }
}
