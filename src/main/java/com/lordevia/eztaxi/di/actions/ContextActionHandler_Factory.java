/*
 * Builds a ContextActionHandler directly from its constructor, given an
 * ActionProducer<ContextAction>. get() resolves the producer and delegates to newInstance, so each
 * call yields a separate handler.
 */
package com.lordevia.eztaxi.di.actions;

import com.lordevia.ezarchetypelib.action.ActionProducer;
import com.lordevia.ezarchetypelib.action.ContextAction;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextActionHandler_Factory implements Factory<ContextActionHandler> {
  private final Provider<ActionProducer<ContextAction>> producerProvider;

  public ContextActionHandler_Factory(
      Provider<ActionProducer<ContextAction>> producerProvider) {
    this.producerProvider = producerProvider;
  }

  @Override
  public ContextActionHandler get() {
    return newInstance(producerProvider.get());
  }

  public static ContextActionHandler_Factory create(
      Provider<ActionProducer<ContextAction>> producerProvider) {
    return new ContextActionHandler_Factory(producerProvider);
  }

  /**
   * Usable without a provider when a producer instance is already at hand. get() is this method
   * plus one provider lookup.
   */
  public static ContextActionHandler newInstance(ActionProducer<ContextAction> producer) {
    return new ContextActionHandler(producer);
  }
}
