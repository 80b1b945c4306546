/*
 * Dagger factory that builds a CommonBindingAdapter from a SnackbarManager and a
 * ContextActionHandler, both reached through providers. Each get() call pulls one instance from
 * each provider and passes them to newInstance, so whether adapters share those objects depends on
 * how the providers are scoped. The static create and newInstance let generated component code
 * build either the factory or the adapter directly.
 */
package com.lordevia.eztaxi.databindings;

import com.lordevia.ezarchetypelib.managers.SnackbarManager;
import com.lordevia.eztaxi.di.actions.ContextActionHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommonBindingAdapter_Factory implements Factory<CommonBindingAdapter> {
  private final Provider<SnackbarManager> snackbarManagerProvider;

  private final Provider<ContextActionHandler> contextActionHandlerProvider;

  public CommonBindingAdapter_Factory(Provider<SnackbarManager> snackbarManagerProvider,
      Provider<ContextActionHandler> contextActionHandlerProvider) {
    this.snackbarManagerProvider = snackbarManagerProvider;
    this.contextActionHandlerProvider = contextActionHandlerProvider;
  }

  @Override
  public CommonBindingAdapter get() {
    return newInstance(snackbarManagerProvider.get(), contextActionHandlerProvider.get());
  }

  public static CommonBindingAdapter_Factory create(
      Provider<SnackbarManager> snackbarManagerProvider,
      Provider<ContextActionHandler> contextActionHandlerProvider) {
    return new CommonBindingAdapter_Factory(snackbarManagerProvider, contextActionHandlerProvider);
  }

  public static CommonBindingAdapter newInstance(SnackbarManager snackbarManager,
      ContextActionHandler contextActionHandler) {
    return new CommonBindingAdapter(snackbarManager, contextActionHandler);
  }
}
