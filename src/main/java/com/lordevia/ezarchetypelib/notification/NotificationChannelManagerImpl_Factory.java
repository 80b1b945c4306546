/*
 * Holds the Application provider. Each get asks that provider for the application and passes it to
 * a new NotificationChannelManagerImpl.
 */
package com.lordevia.ezarchetypelib.notification;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationChannelManagerImpl_Factory implements Factory<NotificationChannelManagerImpl> {
  private final Provider<Application> applicationProvider;

  public NotificationChannelManagerImpl_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NotificationChannelManagerImpl get() {
    return newInstance(applicationProvider.get());
  }

  public static NotificationChannelManagerImpl_Factory create(
      Provider<Application> applicationProvider) {
    return new NotificationChannelManagerImpl_Factory(applicationProvider);
  }

  /**
   * Builds the manager straight from an Application, with no provider involved.
   */
  public static NotificationChannelManagerImpl newInstance(Application application) {
    return new NotificationChannelManagerImpl(application);
  }
}
