/*
 * Fills the four injected fields of a BaseDaggerActivity. injectMembers pulls one value from each
 * provider on every call and writes it through the static inject methods, which can also be called
 * alone to set a single field. The fields are assigned directly, so they must stay non-private and
 * visible in this package. The providers are kept from construction and are asked for values only
 * when an activity is injected.
 */
package com.lordevia.ezarchetypelib.activity;

import android.app.Fragment;

import com.lordevia.ezarchetypelib.managers.SnackbarManager;
import com.lordevia.ezarchetypelib.ui.inflater.InflaterManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BaseDaggerActivity_MembersInjector implements MembersInjector<BaseDaggerActivity> {
  /**
   * Dispatches injection to framework fragments, since Fragment here is the imported android.app
   * class.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> frameworkFragmentInjectorProvider;

  /**
   * The same for AndroidX fragments, named in full because Fragment already means the framework
   * class in this file.
   */
  private final Provider<DispatchingAndroidInjector<androidx.fragment.app.Fragment>> supportFragmentInjectorProvider;

  private final Provider<SnackbarManager> snackbarManagerProvider;

  private final Provider<InflaterManager> inflaterManagerProvider;

  public BaseDaggerActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> frameworkFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<androidx.fragment.app.Fragment>> supportFragmentInjectorProvider,
      Provider<SnackbarManager> snackbarManagerProvider,
      Provider<InflaterManager> inflaterManagerProvider) {
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.snackbarManagerProvider = snackbarManagerProvider;
    this.inflaterManagerProvider = inflaterManagerProvider;
  }

  public static MembersInjector<BaseDaggerActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> frameworkFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<androidx.fragment.app.Fragment>> supportFragmentInjectorProvider,
      Provider<SnackbarManager> snackbarManagerProvider,
      Provider<InflaterManager> inflaterManagerProvider) {
    // Only wraps the constructor, for callers that build injectors through a static method.
    return new BaseDaggerActivity_MembersInjector(frameworkFragmentInjectorProvider, supportFragmentInjectorProvider, snackbarManagerProvider, inflaterManagerProvider);
  }

  @Override
  public void injectMembers(BaseDaggerActivity instance) {
    // Each get may return a new or a shared object, as the binding behind the provider decides.
    // The fields are set in declaration order.
    injectFrameworkFragmentInjector(instance, frameworkFragmentInjectorProvider.get());
    injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    injectSnackbarManager(instance, snackbarManagerProvider.get());
    injectInflaterManager(instance, inflaterManagerProvider.get());
  }

  public static void injectFrameworkFragmentInjector(BaseDaggerActivity instance,
      DispatchingAndroidInjector<Fragment> frameworkFragmentInjector) {
    instance.frameworkFragmentInjector = frameworkFragmentInjector;
  }

  public static void injectSupportFragmentInjector(BaseDaggerActivity instance,
      DispatchingAndroidInjector<androidx.fragment.app.Fragment> supportFragmentInjector) {
    instance.supportFragmentInjector = supportFragmentInjector;
  }

  public static void injectSnackbarManager(BaseDaggerActivity instance,
      SnackbarManager snackbarManager) {
    instance.snackbarManager = snackbarManager;
  }

  public static void injectInflaterManager(BaseDaggerActivity instance,
      InflaterManager inflaterManager) {
    instance.inflaterManager = inflaterManager;
  }
}
