/*
 * Dagger factory that creates a new TphTaxiRepositoryImpl on every get call. It resolves the only
 * dependency, the TphTaxiApi, from the stored provider at that moment.
 */
package com.lordevia.eztaxi.data.repository.tph;

import com.lordevia.eztaxi.network.taxi.TphTaxiApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TphTaxiRepositoryImpl_Factory implements Factory<TphTaxiRepositoryImpl> {
  private final Provider<TphTaxiApi> tphTaxiApiProvider;

  public TphTaxiRepositoryImpl_Factory(Provider<TphTaxiApi> tphTaxiApiProvider) {
    this.tphTaxiApiProvider = tphTaxiApiProvider;
  }

  public static TphTaxiRepositoryImpl_Factory create(Provider<TphTaxiApi> tphTaxiApiProvider) {
    return new TphTaxiRepositoryImpl_Factory(tphTaxiApiProvider);
  }

  /**
   * Builds the repository directly from an API object the caller already holds, without using the
   * provider.
   */
  public static TphTaxiRepositoryImpl newInstance(TphTaxiApi tphTaxiApi) {
    return new TphTaxiRepositoryImpl(tphTaxiApi);
  }

  @Override
  public TphTaxiRepositoryImpl get() {
    return newInstance(tphTaxiApiProvider.get());
  }
}
