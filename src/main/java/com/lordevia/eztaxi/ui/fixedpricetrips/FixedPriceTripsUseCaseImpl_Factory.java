/*
 * Builds a FixedPriceTripsUseCaseImpl around the in-memory fixed-price trips repository. get()
 * takes a repository from the stored Provider on every call and hands it to newInstance, so each
 * call constructs a new use case. newInstance can also be called directly with a repository,
 * bypassing the provider.
 */
package com.lordevia.eztaxi.ui.fixedpricetrips;

import com.lordevia.eztaxi.data.db.memory.InMemoryFixedPriceTripsRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FixedPriceTripsUseCaseImpl_Factory implements Factory<FixedPriceTripsUseCaseImpl> {
  private final Provider<InMemoryFixedPriceTripsRepo> repositoryProvider;

  public FixedPriceTripsUseCaseImpl_Factory(Provider<InMemoryFixedPriceTripsRepo> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FixedPriceTripsUseCaseImpl get() {
    return newInstance(repositoryProvider.get());
  }

  public static FixedPriceTripsUseCaseImpl_Factory create(
      Provider<InMemoryFixedPriceTripsRepo> repositoryProvider) {
    return new FixedPriceTripsUseCaseImpl_Factory(repositoryProvider);
  }

  public static FixedPriceTripsUseCaseImpl newInstance(InMemoryFixedPriceTripsRepo repository) {
    return new FixedPriceTripsUseCaseImpl(repository);
  }
}
