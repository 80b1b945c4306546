/*
 * Builds ApiActionProducer objects from a TphTaxiApi and an ActionsRepository. get() resolves both
 * providers and passes them to newInstance, which calls the constructor with the api first and the
 * repository second.
 */
package com.lordevia.eztaxi.di.actions;

import com.lordevia.eztaxi.network.taxi.TphTaxiApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiActionProducer_Factory implements Factory<ApiActionProducer> {
  private final Provider<TphTaxiApi> apiProvider;

  private final Provider<ActionsRepository> repositoryProvider;

  public ApiActionProducer_Factory(
      Provider<TphTaxiApi> apiProvider, Provider<ActionsRepository> repositoryProvider) {
    this.apiProvider = apiProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ApiActionProducer get() {
    // Each call builds a new producer. Sharing one producer requires a scoping wrapper, such as
    // DoubleCheck, around this factory.
    return newInstance(apiProvider.get(), repositoryProvider.get());
  }

  public static ApiActionProducer_Factory create(
      Provider<TphTaxiApi> apiProvider, Provider<ActionsRepository> repositoryProvider) {
    return new ApiActionProducer_Factory(apiProvider, repositoryProvider);
  }

  public static ApiActionProducer newInstance(
      TphTaxiApi api, ActionsRepository repository) {
    return new ApiActionProducer(api, repository);
  }
}
