/*
 * Supplies a TphTaxiApi to the Dagger graph by calling NetworkModule.provideTphTaxiRest with the
 * Application and a DeviceUuidFactory. The constructor only stores the two providers. Each get()
 * call asks both providers again and passes the values to the static helper, which fails on a null
 * result.
 */
package com.lordevia.eztaxi.di;

import android.app.Application;

import com.lordevia.ezcorelib.utils.DeviceUuidFactory;
import com.lordevia.eztaxi.network.taxi.TphTaxiApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * @see NetworkModule
 */
public final class NetworkModule_ProvideTphTaxiRestFactory implements Factory<TphTaxiApi> {
  private final NetworkModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<DeviceUuidFactory> deviceUuidFactoryProvider;

  public NetworkModule_ProvideTphTaxiRestFactory(
      NetworkModule module,
      Provider<Application> applicationProvider,
      Provider<DeviceUuidFactory> deviceUuidFactoryProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.deviceUuidFactoryProvider = deviceUuidFactoryProvider;
  }

  public static NetworkModule_ProvideTphTaxiRestFactory create(
      NetworkModule module,
      Provider<Application> applicationProvider,
      Provider<DeviceUuidFactory> deviceUuidFactoryProvider) {
    return new NetworkModule_ProvideTphTaxiRestFactory(
        module, applicationProvider, deviceUuidFactoryProvider);
  }

  public static TphTaxiApi provideTphTaxiRest(
      NetworkModule instance, Application application, DeviceUuidFactory deviceUuidFactory) {
    // A null from the module method becomes a NullPointerException with this message rather than
    // an injected null.
    return Preconditions.checkNotNull(
        instance.provideTphTaxiRest(application, deviceUuidFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public TphTaxiApi get() {
    // The argument order must match provideTphTaxiRest: the application first, then the UUID
    // factory.
    return provideTphTaxiRest(
        module, applicationProvider.get(), deviceUuidFactoryProvider.get());
  }
}
