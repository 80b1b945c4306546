/*
 * Root singleton Dagger component that combines the app's modules and injects TaxiApplication. Its
 * builder takes the application instance as the seed.
 */
package com.lordevia.eztaxi.di

import com.lordevia.eztaxi.application.TaxiApplication
import com.lordevia.eztaxi.di.actions.ActionsModule
import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.AndroidInjector
import javax.inject.Singleton

@Singleton
@Component(
  modules = [AndroidInjectionModule::class,
    ApplicationModule::class,
    NetworkModule::class,
    ActivitiesModule::class,
    AnalyticsModule::class,
    ManagerModule::class,
    UseCaseModule::class,
    ActionsModule::class,
    RepoModule::class,
    InjectorProviderModule::class]
)
interface ApplicationComponent : AndroidInjector<TaxiApplication> {

    @Component.Builder
    abstract class Builder : AndroidInjector.Builder<TaxiApplication>()
}
