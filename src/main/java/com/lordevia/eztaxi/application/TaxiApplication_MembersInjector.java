/*
 * Fills the injectable fields of a TaxiApplication from Dagger providers: the fragment and
 * activity injectors, an InjectorProvider, the notification channel manager and the analytics
 * tracker. The providers are captured at construction, either directly or through create, and are
 * queried only when injectMembers runs, so each call receives whatever the providers yield at that
 * moment. Each static inject method assigns one field directly and can also be called on its own.
 * The target fields must therefore be accessible from this package.
 */
package com.lordevia.eztaxi.application;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lordevia.ezarchetypelib.notification.NotificationChannelManager;
import com.lordevia.eztaxi.di.loginjector.InjectorProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class TaxiApplication_MembersInjector implements MembersInjector<TaxiApplication> {
  /**
   * One provider per injected field; none of them is dereferenced until injectMembers runs.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

  private final Provider<InjectorProvider> injectorProviderProvider;

  private final Provider<NotificationChannelManager> notificationChannelManagerProvider;

  private final Provider<FirebaseAnalytics> trackerProvider;

  public TaxiApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<InjectorProvider> injectorProviderProvider,
      Provider<NotificationChannelManager> notificationChannelManagerProvider,
      Provider<FirebaseAnalytics> trackerProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.activityInjectorProvider = activityInjectorProvider;
    this.injectorProviderProvider = injectorProviderProvider;
    this.notificationChannelManagerProvider = notificationChannelManagerProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the arguments in the same order.
   */
  public static MembersInjector<TaxiApplication> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<InjectorProvider> injectorProviderProvider,
      Provider<NotificationChannelManager> notificationChannelManagerProvider,
      Provider<FirebaseAnalytics> trackerProvider) {
    return new TaxiApplication_MembersInjector(
        supportFragmentInjectorProvider,
            activityInjectorProvider,
            injectorProviderProvider,
            notificationChannelManagerProvider,
            trackerProvider);
  }

  /**
   * Plain field assignment with no null check, so a null argument leaves the field null.
   */
  public static void injectActivityInjector(TaxiApplication instance,
      DispatchingAndroidInjector<Activity> activityInjector) {
    instance.activityInjector = activityInjector;
  }

  public static void injectInjectorProvider(TaxiApplication instance,
      InjectorProvider injectorProvider) {
    instance.injectorProvider = injectorProvider;
  }

  public static void injectNotificationChannelManager(TaxiApplication instance,
      NotificationChannelManager notificationChannelManager) {
    instance.notificationChannelManager = notificationChannelManager;
  }

  public static void injectSupportFragmentInjector(TaxiApplication instance,
      DispatchingAndroidInjector<Fragment> supportFragmentInjector) {
    instance.supportFragmentInjector = supportFragmentInjector;
  }

  public static void injectTracker(TaxiApplication instance, FirebaseAnalytics tracker) {
    instance.tracker = tracker;
  }

  /**
   * Calls get on each provider exactly once and assigns the fields in a fixed order: fragment
   * injector, activity injector, injector provider, notification manager, tracker. If a provider
   * throws, the fields already assigned stay set and the later ones stay unassigned.
   */
  @Override
  public void injectMembers(TaxiApplication instance) {
    injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    injectActivityInjector(instance, activityInjectorProvider.get());
    injectInjectorProvider(instance, injectorProviderProvider.get());
    injectNotificationChannelManager(instance, notificationChannelManagerProvider.get());
    injectTracker(instance, trackerProvider.get());
  }
}
