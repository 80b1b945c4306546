/*
 * Builds ContextActionProducer objects from the Application and an ActionsRepository. The
 * constructor captures both providers. get() resolves them on every call and then constructs a new
 * producer through newInstance.
 */
package com.lordevia.eztaxi.di.actions;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextActionProducer_Factory implements Factory<ContextActionProducer> {
  private final Provider<Application> applicationProvider;

  private final Provider<ActionsRepository> repositoryProvider;

  public ContextActionProducer_Factory(
      Provider<Application> applicationProvider,
      Provider<ActionsRepository> repositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ContextActionProducer get() {
    // In DaggerBindingComponent the repository provider is wrapped in DoubleCheck, so every
    // producer built there shares one ActionsRepositoryImpl.
    return newInstance(applicationProvider.get(), repositoryProvider.get());
  }

  public static ContextActionProducer_Factory create(
      Provider<Application> applicationProvider,
      Provider<ActionsRepository> repositoryProvider) {
    return new ContextActionProducer_Factory(applicationProvider, repositoryProvider);
  }

  public static ContextActionProducer newInstance(
      Application application, ActionsRepository repository) {
    return new ContextActionProducer(application, repository);
  }
}
