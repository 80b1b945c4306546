/*
 * Supplies a TphTaxiRepository to the Dagger graph by calling
 * NetworkModule.provideTphTaxiRepository with a TphTaxiApi taken from its provider. get() resolves
 * the API on every call and passes it, with the stored module, to the static helper, which rejects
 * a null result.
 */
package com.lordevia.eztaxi.di;

import com.lordevia.eztaxi.data.repository.tph.TphTaxiRepository;
import com.lordevia.eztaxi.network.taxi.TphTaxiApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * @see NetworkModule
 */
public final class NetworkModule_ProvideTphTaxiRepositoryFactory implements Factory<TphTaxiRepository> {
  private final NetworkModule module;

  private final Provider<TphTaxiApi> apiProvider;

  public NetworkModule_ProvideTphTaxiRepositoryFactory(
      NetworkModule module, Provider<TphTaxiApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  public static NetworkModule_ProvideTphTaxiRepositoryFactory create(
      NetworkModule module, Provider<TphTaxiApi> apiProvider) {
    return new NetworkModule_ProvideTphTaxiRepositoryFactory(module, apiProvider);
  }

  public static TphTaxiRepository provideTphTaxiRepository(
      NetworkModule instance, TphTaxiApi api) {
    // If the module method returns null, this throws a NullPointerException with the given
    // message, so a null repository never reaches an injection site.
    return Preconditions.checkNotNull(
        instance.provideTphTaxiRepository(api),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public TphTaxiRepository get() {
    return provideTphTaxiRepository(module,apiProvider.get());
  }
}
