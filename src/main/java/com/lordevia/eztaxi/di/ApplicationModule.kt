/*
 * A Dagger module that only declares bindings, so it can be an interface with no implementation.
 */
package com.lordevia.eztaxi.di

import android.app.Application
import com.lordevia.eztaxi.application.TaxiApplication
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

/**
 * The seeded TaxiApplication also answers requests for android.app.Application.
 */
@Module
interface ApplicationModule {

    @Binds
    @Singleton
    fun androidApplication(application: TaxiApplication): Application
}
