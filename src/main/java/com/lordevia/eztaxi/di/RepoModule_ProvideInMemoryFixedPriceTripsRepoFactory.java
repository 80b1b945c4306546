/*
 * Builds an InMemoryFixedPriceTripsRepo through RepoModule from four dependencies: the API action
 * producer, the TphTaxiApi, the context action producer and the Application. The constructor only
 * records the providers, and nothing is resolved until get(). get() pulls one value from each
 * provider and forwards them to the static helper in the module method's parameter order. The
 * helper can also be called directly with ready-made instances. On both paths, a null return from
 * the module is turned into an exception.
 */
package com.lordevia.eztaxi.di;

import android.app.Application;

import com.lordevia.ezarchetypelib.action.ActionProducer;
import com.lordevia.ezarchetypelib.action.ContextAction;
import com.lordevia.eztaxi.data.db.memory.InMemoryFixedPriceTripsRepo;
import com.lordevia.eztaxi.di.actions.ApiAction;
import com.lordevia.eztaxi.network.taxi.TphTaxiApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * @see RepoModule
 */
public final class RepoModule_ProvideInMemoryFixedPriceTripsRepoFactory implements Factory<InMemoryFixedPriceTripsRepo> {
  private final RepoModule module;

  /**
   * Both producer providers are typed by the kind of action they emit, so the compiler stops the
   * ApiAction producer and the ContextAction producer from being swapped.
   */
  private final Provider<ActionProducer<ApiAction>> apiActionProducerProvider;

  private final Provider<TphTaxiApi> apiProvider;

  private final Provider<ActionProducer<ContextAction>> contextActionProducerProvider;

  private final Provider<Application> applicationProvider;

  public RepoModule_ProvideInMemoryFixedPriceTripsRepoFactory(
      RepoModule module,
      Provider<ActionProducer<ApiAction>> apiActionProducerProvider,
      Provider<TphTaxiApi> apiProvider,
      Provider<ActionProducer<ContextAction>> contextActionProducerProvider,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.apiActionProducerProvider = apiActionProducerProvider;
    this.apiProvider = apiProvider;
    this.contextActionProducerProvider = contextActionProducerProvider;
    this.applicationProvider = applicationProvider;
  }

  public static RepoModule_ProvideInMemoryFixedPriceTripsRepoFactory create(
      RepoModule module,
      Provider<ActionProducer<ApiAction>> apiActionProducerProvider,
      Provider<TphTaxiApi> apiProvider,
      Provider<ActionProducer<ContextAction>> contextActionProducerProvider,
      Provider<Application> applicationProvider) {
    return new RepoModule_ProvideInMemoryFixedPriceTripsRepoFactory(
        module,
        apiActionProducerProvider,
        apiProvider,
        contextActionProducerProvider,
        applicationProvider);
  }

  public static InMemoryFixedPriceTripsRepo provideInMemoryFixedPriceTripsRepo(
      RepoModule instance,
      ActionProducer<ApiAction> apiActionProducer,
      TphTaxiApi apiService,
      ActionProducer<ContextAction> contextActionProducer,
      Application application) {
    // Rejects a null repository with a NullPointerException so that the non-nullable binding
    // holds.
    return Preconditions.checkNotNull(
        instance
            .provideInMemoryFixedPriceTripsRepo(
                apiActionProducer, apiService, contextActionProducer, application),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public InMemoryFixedPriceTripsRepo get() {
    // Each call resolves all four providers anew and calls the module again. Whether callers
    // receive the same repository depends on how this factory is wrapped, because the factory
    // caches nothing itself.
    return provideInMemoryFixedPriceTripsRepo(
        module,
        apiActionProducerProvider.get(),
        apiProvider.get(),
        contextActionProducerProvider.get(),
        applicationProvider.get());
  }
}
