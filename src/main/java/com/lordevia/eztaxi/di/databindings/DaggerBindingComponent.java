/*
 * Implements BindingComponent by wiring its providers once, in initialize, and then serving
 * CommonBindingAdapter instances from them. The builder supplies the Application, which is wrapped
 * as a constant provider. The snackbar manager, the actions repository, the context action
 * producer and the context action handler are each wrapped in DoubleCheck, so each is created at
 * most once per component. The repository and the Application feed the producer, the producer
 * feeds the handler, and the handler plus the snackbar manager feed each adapter.
 */
package com.lordevia.eztaxi.di.databindings;

import android.app.Application;

import com.lordevia.ezarchetypelib.action.ActionProducer;
import com.lordevia.ezarchetypelib.action.ContextAction;
import com.lordevia.ezarchetypelib.managers.SnackbarManager;
import com.lordevia.ezarchetypelib.managers.SnackbarManagerImpl_Factory;
import com.lordevia.eztaxi.databindings.CommonBindingAdapter;
import com.lordevia.eztaxi.di.actions.ActionHandlersModule;
import com.lordevia.eztaxi.di.actions.ActionHandlersModule_ProvideContextActionHandlerFactory;
import com.lordevia.eztaxi.di.actions.ActionsRepository;
import com.lordevia.eztaxi.di.actions.ActionsRepositoryImpl_Factory;
import com.lordevia.eztaxi.di.actions.ContextActionHandler;
import com.lordevia.eztaxi.di.actions.ContextActionProducer;
import com.lordevia.eztaxi.di.actions.ContextActionProducer_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBindingComponent implements BindingComponent {
  private Provider<SnackbarManager> snackbarManagerProvider;

  private Provider<Application> applicationProvider;

  private Provider<ActionsRepository> actionsRepositoryProvider;

  private Provider<ContextActionProducer> contextActionProducerImplProvider;

  private Provider<ActionProducer<ContextAction>> contextActionProducerProvider;

  private Provider<ContextActionHandler> contextActionHandlerProvider;

  private DaggerBindingComponent(ActionHandlersModule actionHandlersModuleParam, Application applicationParam) {
    initialize(actionHandlersModuleParam, applicationParam);
  }

  public static BindingComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ActionHandlersModule actionHandlersModuleParam, final Application applicationParam) {
    this.snackbarManagerProvider =
        DoubleCheck.provider((Provider) SnackbarManagerImpl_Factory.create());
    this.applicationProvider = InstanceFactory.create(applicationParam);
    this.actionsRepositoryProvider =
        DoubleCheck.provider((Provider) ActionsRepositoryImpl_Factory.create());
    // This provider is left unscoped; the DoubleCheck on the next line supplies the single shared
    // instance.
    this.contextActionProducerImplProvider =
        ContextActionProducer_Factory.create(applicationProvider, actionsRepositoryProvider);
    // The raw Provider cast lets the concrete producer provider stand in for
    // ActionProducer<ContextAction>, which is why the method suppresses unchecked warnings.
    this.contextActionProducerProvider =
        DoubleCheck.provider((Provider) contextActionProducerImplProvider);
    this.contextActionHandlerProvider =
        DoubleCheck.provider(
            ActionHandlersModule_ProvideContextActionHandlerFactory.create(
                actionHandlersModuleParam, contextActionProducerProvider));
  }

  @Override
  public CommonBindingAdapter getCommonBindingAdapter() {
    // Each call builds a new adapter, but both arguments come from cached providers, so all
    // adapters share one snackbar manager and one handler.
    return new CommonBindingAdapter(snackbarManagerProvider.get(), contextActionHandlerProvider.get());
  }

  private static final class Builder implements BindingComponent.Builder {
    private Application application;

    private Builder() {
    }

    public Builder setApplication(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public Builder application(Application application) {
      setApplication(application);
      return this;
    }

    @Override
    public BindingComponent build() {
      Preconditions.checkBuilderRequirement(application, Application.class);
      // A new ActionHandlersModule is created for each component because the builder offers no way
      // to supply one.
      return new DaggerBindingComponent(new ActionHandlersModule(), application);
    }
  }
}
