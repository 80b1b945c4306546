/*
 * Builds a SearchFixedPriceTripsUseCaseImpl over an InMemoryFixedPriceTripsRepo. create only wraps
 * the given Provider, and nothing is built until get(). Each get() asks that Provider for a
 * repository and passes it to newInstance, so every get() returns a separate use case object even
 * when the repository is shared.
 */
package com.lordevia.eztaxi.ui.fixedpricetrips;

import com.lordevia.eztaxi.data.db.memory.InMemoryFixedPriceTripsRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchFixedPriceTripsUseCaseImpl_Factory implements Factory<SearchFixedPriceTripsUseCaseImpl> {
  private final Provider<InMemoryFixedPriceTripsRepo> repositoryProvider;

  public SearchFixedPriceTripsUseCaseImpl_Factory(
      Provider<InMemoryFixedPriceTripsRepo> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SearchFixedPriceTripsUseCaseImpl get() {
    return newInstance(repositoryProvider.get());
  }

  public static SearchFixedPriceTripsUseCaseImpl_Factory create(
      Provider<InMemoryFixedPriceTripsRepo> repositoryProvider) {
    return new SearchFixedPriceTripsUseCaseImpl_Factory(repositoryProvider);
  }

  public static SearchFixedPriceTripsUseCaseImpl newInstance(
      InMemoryFixedPriceTripsRepo repository) {
    return new SearchFixedPriceTripsUseCaseImpl(repository);
  }
}
