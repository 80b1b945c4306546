/*
 * Dagger factory that builds a new InMemoryFixedPriceTripsRepo on each get call. It passes the API
 * action producer, the TphTaxiApi, the context action producer and the Application, in that order.
 * The providers are stored at construction and resolved only inside get, so dependencies are
 * fetched for each instance rather than when the factory is created. The static newInstance builds
 * the repository from values the caller has already resolved, without touching any provider.
 */
package com.lordevia.eztaxi.data.db.memory;

import android.app.Application;

import com.lordevia.ezarchetypelib.action.ActionProducer;
import com.lordevia.ezarchetypelib.action.ContextAction;
import com.lordevia.eztaxi.di.actions.ApiAction;
import com.lordevia.eztaxi.network.taxi.TphTaxiApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InMemoryFixedPriceTripsRepo_Factory implements Factory<InMemoryFixedPriceTripsRepo> {
  private final Provider<ActionProducer<ApiAction>> apiActionProducerProvider;

  private final Provider<TphTaxiApi> tphTaxiApiProvider;

  private final Provider<ActionProducer<ContextAction>> contextActionProducerProvider;

  private final Provider<Application> applicationProvider;

  public InMemoryFixedPriceTripsRepo_Factory(
      Provider<ActionProducer<ApiAction>> apiActionProducerProvider,
      Provider<TphTaxiApi> tphTaxiApiProvider,
      Provider<ActionProducer<ContextAction>> contextActionProducerProvider,
      Provider<Application> applicationProvider) {
    this.apiActionProducerProvider = apiActionProducerProvider;
    this.tphTaxiApiProvider = tphTaxiApiProvider;
    this.contextActionProducerProvider = contextActionProducerProvider;
    this.applicationProvider = applicationProvider;
  }

  public static InMemoryFixedPriceTripsRepo_Factory create(
      Provider<ActionProducer<ApiAction>> apiActionProducerProvider,
      Provider<TphTaxiApi> tphTaxiApiProvider,
      Provider<ActionProducer<ContextAction>> contextActionProducerProvider,
      Provider<Application> applicationProvider) {
    // Static equivalent of the constructor; the argument order must match the constructor's.
    return new InMemoryFixedPriceTripsRepo_Factory(apiActionProducerProvider, tphTaxiApiProvider, contextActionProducerProvider, applicationProvider);
  }

  public static InMemoryFixedPriceTripsRepo newInstance(ActionProducer<ApiAction> apiActionProducer,
      TphTaxiApi tphTaxiApi, ActionProducer<ContextAction> contextActionProducer,
      Application application) {
    return new InMemoryFixedPriceTripsRepo(apiActionProducer, tphTaxiApi, contextActionProducer, application);
  }

  @Override
  public InMemoryFixedPriceTripsRepo get() {
    // Each call queries all four providers and constructs a fresh repository, so two calls yield
    // two distinct objects.
    return newInstance(apiActionProducerProvider.get(), tphTaxiApiProvider.get(), contextActionProducerProvider.get(), applicationProvider.get());
  }
}
