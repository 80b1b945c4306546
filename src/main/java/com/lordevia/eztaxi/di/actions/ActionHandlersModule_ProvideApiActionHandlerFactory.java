/*
 * Supplies an ApiActionHandler by passing an ActionProducer<ApiAction> to
 * ActionHandlersModule.provideApiActionHandler. get() fetches the producer from its provider on
 * every call and routes it through the static helper, which throws if the module returns null.
 */
package com.lordevia.eztaxi.di.actions;

import com.lordevia.ezarchetypelib.action.ActionProducer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * @see ActionHandlersModule
 */
public final class ActionHandlersModule_ProvideApiActionHandlerFactory implements Factory<ApiActionHandler> {
  private final ActionHandlersModule module;

  private final Provider<ActionProducer<ApiAction>> producerProvider;

  public ActionHandlersModule_ProvideApiActionHandlerFactory(
      ActionHandlersModule module, Provider<ActionProducer<ApiAction>> producerProvider) {
    this.module = module;
    this.producerProvider = producerProvider;
  }

  public static ActionHandlersModule_ProvideApiActionHandlerFactory create(
      ActionHandlersModule module, Provider<ActionProducer<ApiAction>> producerProvider) {
    return new ActionHandlersModule_ProvideApiActionHandlerFactory(module, producerProvider);
  }

  public static ApiActionHandler provideApiActionHandler(
      ActionHandlersModule instance, ActionProducer<ApiAction> producer) {
    // This message is the text of the NullPointerException raised when the module method returns
    // null.
    return Preconditions.checkNotNull(
        instance.provideApiActionHandler(producer),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ApiActionHandler get() {
    // Nothing is cached here: every get() call invokes the module method again with whatever the
    // producer provider yields.
    return provideApiActionHandler(module, producerProvider.get());
  }
}
