/*
 * A stateless factory: create always returns the one shared factory, while get builds a new
 * SnackbarManagerImpl on every call.
 */
package com.lordevia.ezarchetypelib.managers;

import dagger.internal.Factory;

public final class SnackbarManagerImpl_Factory implements Factory<SnackbarManagerImpl> {
  @Override
  public SnackbarManagerImpl get() {
    return newInstance();
  }

  public static SnackbarManagerImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SnackbarManagerImpl newInstance() {
    return new SnackbarManagerImpl();
  }

  private static final class InstanceHolder {
    /**
     * Created on first use of create, through the JVM's lazy class initialisation.
     */
    private static final SnackbarManagerImpl_Factory INSTANCE = new SnackbarManagerImpl_Factory();
  }
}
