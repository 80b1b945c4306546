/*
 * Creates ActionsRepositoryImpl objects with the no-argument constructor. create() always returns
 * the one shared factory, which holds no state, and each get() builds a new repository.
 */
package com.lordevia.eztaxi.di.actions;

import dagger.internal.Factory;

public final class ActionsRepositoryImpl_Factory implements Factory<ActionsRepositoryImpl> {
  private static final ActionsRepositoryImpl_Factory INSTANCE = new ActionsRepositoryImpl_Factory();

  @Override
  public ActionsRepositoryImpl get() {
    return newInstance();
  }

  public static ActionsRepositoryImpl_Factory create() {
    return INSTANCE;
  }

  public static ActionsRepositoryImpl newInstance() {
    return new ActionsRepositoryImpl();
  }
}
