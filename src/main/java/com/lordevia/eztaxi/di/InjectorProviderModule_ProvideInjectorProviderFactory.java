/*
 * Dagger factory that produces the InjectorProvider by calling
 * InjectorProviderModule.provideInjectorProvider with a context action handler, the in-memory
 * fixed-price trips repository and a snackbar manager. The module instance is held directly, while
 * the three dependencies come through providers that get() resolves on each call before delegating
 * to the static helper. In DaggerApplicationComponent this factory is wrapped in DoubleCheck, so
 * its get() runs once and that result is reused.
 */
package com.lordevia.eztaxi.di;

import com.lordevia.ezarchetypelib.managers.SnackbarManager;
import com.lordevia.eztaxi.data.db.memory.InMemoryFixedPriceTripsRepo;
import com.lordevia.eztaxi.di.actions.ContextActionHandler;
import com.lordevia.eztaxi.di.loginjector.InjectorProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InjectorProviderModule_ProvideInjectorProviderFactory implements Factory<InjectorProvider> {
  private final InjectorProviderModule module;

  private final Provider<ContextActionHandler> handlerProvider;

  private final Provider<InMemoryFixedPriceTripsRepo> repoProvider;

  private final Provider<SnackbarManager> snackbarManagerProvider;

  public InjectorProviderModule_ProvideInjectorProviderFactory(InjectorProviderModule module,
      Provider<ContextActionHandler> handlerProvider,
      Provider<InMemoryFixedPriceTripsRepo> repoProvider,
      Provider<SnackbarManager> snackbarManagerProvider) {
    this.module = module;
    this.handlerProvider = handlerProvider;
    this.repoProvider = repoProvider;
    this.snackbarManagerProvider = snackbarManagerProvider;
  }

  @Override
  public InjectorProvider get() {
    // Resolving the handler, repository and snackbar manager here can trigger creation of their
    // own dependency chains on first use.
    return provideInjectorProvider(module, handlerProvider.get(), repoProvider.get(), snackbarManagerProvider.get());
  }

  public static InjectorProviderModule_ProvideInjectorProviderFactory create(
      InjectorProviderModule module, Provider<ContextActionHandler> handlerProvider,
      Provider<InMemoryFixedPriceTripsRepo> repoProvider,
      Provider<SnackbarManager> snackbarManagerProvider) {
    return new InjectorProviderModule_ProvideInjectorProviderFactory(module, handlerProvider, repoProvider, snackbarManagerProvider);
  }

  public static InjectorProvider provideInjectorProvider(InjectorProviderModule instance,
      ContextActionHandler handler, InMemoryFixedPriceTripsRepo repo,
      SnackbarManager snackbarManager) {
    // Preconditions.checkNotNull throws NullPointerException with this message when the module
    // returns null, because the provides method is not marked @Nullable.
    return Preconditions.checkNotNull(instance.provideInjectorProvider(handler, repo, snackbarManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
