/*
 * Provides one app-wide FirebaseAnalytics, built from the application context so that no activity
 * is held.
 */
package com.lordevia.eztaxi.di

import com.google.firebase.analytics.FirebaseAnalytics
import com.lordevia.eztaxi.application.TaxiApplication
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.jvm.JvmStatic

@Module
object AnalyticsModule {

    @Provides
    @JvmStatic
    @Singleton
    fun providesFirebaseAnalytics(app: TaxiApplication): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(app.applicationContext)
    }
}
