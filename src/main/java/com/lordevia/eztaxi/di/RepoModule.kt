/*
 * Provides one singleton InMemoryFixedPriceTripsRepo, wired with the API service, the application
 * context and two action producers that are told apart by ArchetypeAction qualifiers.
 */
package com.lordevia.eztaxi.di

import android.app.Application
import com.lordevia.ezarchetypelib.action.ActionProducer
import com.lordevia.ezarchetypelib.action.ContextAction
import com.lordevia.ezarchetypelib.di.qualifier.ArchetypeAction
import com.lordevia.eztaxi.data.db.memory.InMemoryFixedPriceTripsRepo
import com.lordevia.eztaxi.di.actions.ApiAction
import com.lordevia.eztaxi.network.taxi.TphTaxiApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class RepoModule {

    @Provides
    @Singleton
    fun provideInMemoryFixedPriceTripsRepo(
        @ArchetypeAction("api") apiActionProducer: ActionProducer<ApiAction>,
        apiService: TphTaxiApi,
        @ArchetypeAction("context") contextActionProducer: ActionProducer<ContextAction>,
        context: Application
    ): InMemoryFixedPriceTripsRepo {
        return InMemoryFixedPriceTripsRepo(apiActionProducer, apiService, contextActionProducer, context)
    }
}
