/*
 * Fills the four dependencies of a FixedPriceTripsActivity that its base activity declares,
 * drawing each from a Provider. The providers are stored once, through the constructor or the
 * static create method. Each injectMembers call then asks every provider for a value at that
 * moment. The assignment itself is delegated to the static helpers of
 * BaseDaggerActivity_MembersInjector, so this class only supplies the values and their order.
 */
package com.lordevia.eztaxi.ui.fixedpricetrips;

import androidx.fragment.app.Fragment;

import com.lordevia.ezarchetypelib.activity.BaseDaggerActivity_MembersInjector;
import com.lordevia.ezarchetypelib.managers.SnackbarManager;
import com.lordevia.ezarchetypelib.ui.inflater.InflaterManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class FixedPriceTripsActivity_MembersInjector implements MembersInjector<FixedPriceTripsActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  /**
   * The androidx fragment injector and the framework android.app.Fragment injector are two
   * distinct types, so each needs its own provider, and the activity receives both.
   */
  private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider;

  private final Provider<SnackbarManager> snackbarManagerProvider;

  private final Provider<InflaterManager> inflaterManagerProvider;

  public FixedPriceTripsActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<SnackbarManager> snackbarManagerProvider,
      Provider<InflaterManager> inflaterManagerProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.snackbarManagerProvider = snackbarManagerProvider;
    this.inflaterManagerProvider = inflaterManagerProvider;
  }

  public static MembersInjector<FixedPriceTripsActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<SnackbarManager> snackbarManagerProvider,
      Provider<InflaterManager> inflaterManagerProvider) {
    return new FixedPriceTripsActivity_MembersInjector(supportFragmentInjectorProvider, frameworkFragmentInjectorProvider, snackbarManagerProvider, inflaterManagerProvider);
  }

  @Override
  public void injectMembers(FixedPriceTripsActivity instance) {
    // Values are resolved here, per injected instance, rather than at construction. Whatever each
    // provider returns at this moment is what the activity keeps.
    BaseDaggerActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    BaseDaggerActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjectorProvider.get());
    BaseDaggerActivity_MembersInjector.injectSnackbarManager(instance, snackbarManagerProvider.get());
    BaseDaggerActivity_MembersInjector.injectInflaterManager(instance, inflaterManagerProvider.get());
  }
}
