/*
 * Dagger factory that obtains FirebaseAnalytics by passing the TaxiApplication from its provider
 * to AnalyticsModule.providesFirebaseAnalytics. The static helper turns a null result into a
 * NullPointerException carrying the message shown, because the provides method is not marked
 * @Nullable.
 */
package com.lordevia.eztaxi.di;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lordevia.eztaxi.application.TaxiApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvidesFirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final Provider<TaxiApplication> applicationProvider;

  public AnalyticsModule_ProvidesFirebaseAnalyticsFactory(Provider<TaxiApplication> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    // The application is read on every call; caching is left to DaggerApplicationComponent, which
    // wraps this factory in DoubleCheck.
    return providesFirebaseAnalytics(applicationProvider.get());
  }

  public static AnalyticsModule_ProvidesFirebaseAnalyticsFactory create(Provider<TaxiApplication> applicationProvider) {
    return new AnalyticsModule_ProvidesFirebaseAnalyticsFactory(applicationProvider);
  }

  public static FirebaseAnalytics providesFirebaseAnalytics(TaxiApplication application) {
    return Preconditions.checkNotNull(AnalyticsModule.providesFirebaseAnalytics(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
