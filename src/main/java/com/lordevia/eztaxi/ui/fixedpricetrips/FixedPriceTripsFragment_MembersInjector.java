/*
 * Sets four fields of a FixedPriceTripsFragment: a SnackbarManager, the two fixed-price trip use
 * cases and a ContextActionHandler. The instance keeps one Provider per field. injectMembers pulls
 * a value from each provider and passes it to the matching static inject method. Those static
 * methods write straight to the fragment's fields, so the fields must be reachable from this
 * package. Each static method can also be called alone to set a single field without the
 * providers.
 */
package com.lordevia.eztaxi.ui.fixedpricetrips;

import com.lordevia.ezarchetypelib.managers.SnackbarManager;
import com.lordevia.eztaxi.di.actions.ContextActionHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FixedPriceTripsFragment_MembersInjector implements MembersInjector<FixedPriceTripsFragment> {
  private final Provider<SnackbarManager> snackbarManagerProvider;

  private final Provider<FixedPriceTripsUseCase> fixedPriceTripsUseCaseProvider;

  private final Provider<SearchFixedPriceTripsUseCase> searchFixedPriceTripsUseCaseProvider;

  private final Provider<ContextActionHandler> contextActionHandlerProvider;

  public FixedPriceTripsFragment_MembersInjector(
      Provider<SnackbarManager> snackbarManagerProvider,
      Provider<FixedPriceTripsUseCase> fixedPriceTripsUseCaseProvider,
      Provider<SearchFixedPriceTripsUseCase> searchFixedPriceTripsUseCaseProvider,
      Provider<ContextActionHandler> contextActionHandlerProvider) {
    this.snackbarManagerProvider = snackbarManagerProvider;
    this.fixedPriceTripsUseCaseProvider = fixedPriceTripsUseCaseProvider;
    this.searchFixedPriceTripsUseCaseProvider = searchFixedPriceTripsUseCaseProvider;
    this.contextActionHandlerProvider = contextActionHandlerProvider;
  }

  public static MembersInjector<FixedPriceTripsFragment> create(
      Provider<SnackbarManager> snackbarManagerProvider,
      Provider<FixedPriceTripsUseCase> fixedPriceTripsUseCaseProvider,
      Provider<SearchFixedPriceTripsUseCase> searchFixedPriceTripsUseCaseProvider,
      Provider<ContextActionHandler> contextActionHandlerProvider) {
    return new FixedPriceTripsFragment_MembersInjector(snackbarManagerProvider, fixedPriceTripsUseCaseProvider, searchFixedPriceTripsUseCaseProvider, contextActionHandlerProvider);
  }

  /**
   * A plain field write with no null check; a null handler is stored as given.
   */
  public static void injectContextActionHandler(FixedPriceTripsFragment instance,
      ContextActionHandler contextActionHandler) {
    instance.contextActionHandler = contextActionHandler;
  }

  public static void injectFixedPriceTripsUseCase(FixedPriceTripsFragment instance,
      FixedPriceTripsUseCase fixedPriceTripsUseCase) {
    instance.fixedPriceTripsUseCase = fixedPriceTripsUseCase;
  }

  public static void injectSearchFixedPriceTripsUseCase(FixedPriceTripsFragment instance,
      SearchFixedPriceTripsUseCase searchFixedPriceTripsUseCase) {
    instance.searchFixedPriceTripsUseCase = searchFixedPriceTripsUseCase;
  }

  public static void injectSnackbarManager(FixedPriceTripsFragment instance,
      SnackbarManager snackbarManager) {
    instance.snackbarManager = snackbarManager;
  }

  /**
   * Fields are set one after another in this order. If a provider's get() throws, the fields
   * before it stay set and those after it stay as they were.
   */
  @Override
  public void injectMembers(FixedPriceTripsFragment instance) {
    injectSnackbarManager(instance, snackbarManagerProvider.get());
    injectFixedPriceTripsUseCase(instance, fixedPriceTripsUseCaseProvider.get());
    injectSearchFixedPriceTripsUseCase(instance, searchFixedPriceTripsUseCaseProvider.get());
    injectContextActionHandler(instance, contextActionHandlerProvider.get());
  }
}
