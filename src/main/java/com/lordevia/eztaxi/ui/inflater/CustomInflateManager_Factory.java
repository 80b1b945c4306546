/*
 * Supplies CustomInflateManager objects, which need no arguments. create always returns one shared
 * factory, held in a holder class that is initialised on first use, while get() builds a new
 * manager on each call.
 */
package com.lordevia.eztaxi.ui.inflater;

import dagger.internal.Factory;

public final class CustomInflateManager_Factory implements Factory<CustomInflateManager> {
  @Override
  public CustomInflateManager get() {
    return newInstance();
  }

  public static CustomInflateManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CustomInflateManager newInstance() {
    return new CustomInflateManager();
  }

  private static final class InstanceHolder {
    private static final CustomInflateManager_Factory INSTANCE = new CustomInflateManager_Factory();
  }
}
