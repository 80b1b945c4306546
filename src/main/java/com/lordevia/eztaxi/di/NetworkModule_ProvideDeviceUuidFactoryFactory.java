/*
 * Dagger factory that builds the DeviceUuidFactory by passing the Application from its provider to
 * NetworkModule.provideDeviceUuidFactory, with the static helper turning a null return into a
 * NullPointerException. DaggerApplicationComponent feeds it androidApplicationProvider and caches
 * the result with DoubleCheck, then hands that same DeviceUuidFactory to the TphTaxiApi provider.
 */
package com.lordevia.eztaxi.di;

import android.app.Application;

import com.lordevia.ezcorelib.utils.DeviceUuidFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideDeviceUuidFactoryFactory implements Factory<DeviceUuidFactory> {
  private final NetworkModule module;

  private final Provider<Application> applicationProvider;

  public NetworkModule_ProvideDeviceUuidFactoryFactory(NetworkModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DeviceUuidFactory get() {
    return provideDeviceUuidFactory(module, applicationProvider.get());
  }

  public static NetworkModule_ProvideDeviceUuidFactoryFactory create(NetworkModule module,
      Provider<Application> applicationProvider) {
    return new NetworkModule_ProvideDeviceUuidFactoryFactory(module, applicationProvider);
  }

  public static DeviceUuidFactory provideDeviceUuidFactory(NetworkModule instance,
      Application application) {
    return Preconditions.checkNotNull(instance.provideDeviceUuidFactory(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
