/*
 * Supplies a ContextActionHandler by passing an ActionProducer<ContextAction> to
 * ActionHandlersModule.provideContextActionHandler. An instance from create() or the constructor
 * keeps the module and the producer provider for its whole lifetime. get() resolves the producer
 * and delegates to the static helper, which rejects a null handler.
 */
package com.lordevia.eztaxi.di.actions;

import com.lordevia.ezarchetypelib.action.ActionProducer;
import com.lordevia.ezarchetypelib.action.ContextAction;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * @see ActionHandlersModule
 */
public final class ActionHandlersModule_ProvideContextActionHandlerFactory implements Factory<ContextActionHandler> {
  private final ActionHandlersModule module;

  private final Provider<ActionProducer<ContextAction>> producerProvider;

  public ActionHandlersModule_ProvideContextActionHandlerFactory(
      ActionHandlersModule module, Provider<ActionProducer<ContextAction>> producerProvider) {
    this.module = module;
    this.producerProvider = producerProvider;
  }

  public static ActionHandlersModule_ProvideContextActionHandlerFactory create(
      ActionHandlersModule module, Provider<ActionProducer<ContextAction>> producerProvider) {
    return new ActionHandlersModule_ProvideContextActionHandlerFactory(module, producerProvider);
  }

  public static ContextActionHandler provideContextActionHandler(
      ActionHandlersModule instance, ActionProducer<ContextAction> producer) {
    return Preconditions.checkNotNull(
        instance.provideContextActionHandler(producer),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ContextActionHandler get() {
    // DaggerBindingComponent wraps this factory in DoubleCheck, so within that component this
    // method runs at most once and its handler is reused.
    return provideContextActionHandler(module, producerProvider.get());
  }
}
