/*
 * Root dependency graph of the app, built once from a seeded TaxiApplication. initialize wires
 * providers for actions, networking, the trips repository, UI helpers and analytics in dependency
 * order, and wraps most of them in DoubleCheck so each object is created on its first get() and
 * then shared. inject fills the application's fields, including DispatchingAndroidInjector
 * instances whose class-keyed map routes FixedPriceTripsActivity and FixedPriceTripsFragment to
 * their own subcomponents. Those subcomponents read the parent's providers directly. The builder
 * needs seedInstance before build, and inject can only run on a built component.
 */
package com.lordevia.eztaxi.di;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lordevia.ezarchetypelib.action.ActionProducer;
import com.lordevia.ezarchetypelib.action.ContextAction;
import com.lordevia.ezarchetypelib.activity.BaseDaggerActivity_MembersInjector;
import com.lordevia.ezarchetypelib.managers.SnackbarManager;
import com.lordevia.ezarchetypelib.managers.SnackbarManagerImpl_Factory;
import com.lordevia.ezarchetypelib.notification.NotificationChannelManager;
import com.lordevia.ezarchetypelib.notification.NotificationChannelManagerImpl;
import com.lordevia.ezarchetypelib.notification.NotificationChannelManagerImpl_Factory;
import com.lordevia.ezarchetypelib.ui.inflater.InflaterManager;
import com.lordevia.ezcorelib.utils.DeviceUuidFactory;
import com.lordevia.eztaxi.application.TaxiApplication;
import com.lordevia.eztaxi.application.TaxiApplication_MembersInjector;
import com.lordevia.eztaxi.data.db.memory.InMemoryFixedPriceTripsRepo;
import com.lordevia.eztaxi.di.ActivitiesModule_BindFixedPriceTripsActivity.FixedPriceTripsActivitySubcomponent;
import com.lordevia.eztaxi.di.ActivitiesModule_BindFixedPriceTripsFragment.FixedPriceTripsFragmentSubcomponent;
import com.lordevia.eztaxi.di.actions.ActionHandlersModule;
import com.lordevia.eztaxi.di.actions.ActionHandlersModule_ProvideContextActionHandlerFactory;
import com.lordevia.eztaxi.di.actions.ActionsRepository;
import com.lordevia.eztaxi.di.actions.ActionsRepositoryImpl_Factory;
import com.lordevia.eztaxi.di.actions.ApiAction;
import com.lordevia.eztaxi.di.actions.ApiActionProducer;
import com.lordevia.eztaxi.di.actions.ApiActionProducer_Factory;
import com.lordevia.eztaxi.di.actions.ContextActionHandler;
import com.lordevia.eztaxi.di.actions.ContextActionProducer;
import com.lordevia.eztaxi.di.actions.ContextActionProducer_Factory;
import com.lordevia.eztaxi.di.loginjector.InjectorProvider;
import com.lordevia.eztaxi.network.taxi.TphTaxiApi;
import com.lordevia.eztaxi.ui.fixedpricetrips.FixedPriceTripsActivity;
import com.lordevia.eztaxi.ui.fixedpricetrips.FixedPriceTripsFragment;
import com.lordevia.eztaxi.ui.fixedpricetrips.FixedPriceTripsFragment_MembersInjector;
import com.lordevia.eztaxi.ui.fixedpricetrips.FixedPriceTripsUseCaseImpl;
import com.lordevia.eztaxi.ui.fixedpricetrips.SearchFixedPriceTripsUseCaseImpl;
import com.lordevia.eztaxi.ui.inflater.CustomInflateManager_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<TaxiApplication> taxiApplicationProvider;

  private Provider<Application> androidApplicationProvider;

  private Provider<ActionsRepository> actionsRepositoryProvider;

  /**
   * Unscoped factory for the concrete producer; it is only read through
   * contextActionProducerProvider, whose DoubleCheck makes the producer one shared instance.
   */
  private Provider<ContextActionProducer> contextActionProducerImplProvider;

  private Provider<ActionProducer<ContextAction>> contextActionProducerProvider;

  private Provider<ContextActionHandler> contextActionHandlerProvider;

  private Provider<DeviceUuidFactory> deviceUuidFactoryProvider;

  private Provider<TphTaxiApi> tphTaxiApiProvider;

  /**
   * Like the context producer above, this unscoped factory is reached only through the cached
   * apiActionProducerProvider.
   */
  private Provider<ApiActionProducer> apiActionProducerImplProvider;

  private Provider<ActionProducer<ApiAction>> apiActionProducerProvider;

  private Provider<InMemoryFixedPriceTripsRepo> inMemoryFixedPriceTripsRepoProvider;

  private Provider<SnackbarManager> snackbarManagerProvider;

  private Provider<InjectorProvider> injectorProviderProvider;

  /**
   * Unscoped factory that is read only through the cached notificationChannelManagerProvider
   * below.
   */
  private Provider<NotificationChannelManagerImpl> notificationChannelManagerImplProvider;

  private Provider<NotificationChannelManager> notificationChannelManagerProvider;

  private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private Provider<InflaterManager> inflaterManagerProvider;

  /**
   * Values of injectorFactoryMap; each get() on these returns a new, stateless subcomponent
   * factory.
   */
  private Provider<FixedPriceTripsActivitySubcomponent.Factory> fixedPriceTripsActivitySubcomponentFactoryProvider;

  private Provider<FixedPriceTripsFragmentSubcomponent.Factory> fixedPriceTripsFragmentSubcomponentFactoryProvider;

  /**
   * The modules arrive as fresh instances from ApplicationComponentBuilder.build; the constructor
   * only forwards them to initialize.
   */
  private DaggerApplicationComponent(NetworkModule networkModuleParam,
      ActionHandlersModule actionHandlersModuleParam, RepoModule repoModuleParam,
      InjectorProviderModule injectorProviderModuleParam, TaxiApplication applicationParam) {
    initialize(networkModuleParam, actionHandlersModuleParam, repoModuleParam, injectorProviderModuleParam, applicationParam);
  }

  /**
   * The returned builder must receive seedInstance before build, otherwise build throws.
   */
  public static Builder builder() {
    return new ApplicationComponentBuilder();
  }

  private DispatchingAndroidInjector<Activity> activityInjector() {
    // Each call builds a new dispatcher over a freshly built class-keyed map; the empty map fills
    // the string-keyed slot, so only the two classes in injectorFactoryMap can be injected.
    return DispatchingAndroidInjector_Factory.newInstance(injectorFactoryMap(), Collections.emptyMap());
  }

  private DispatchingAndroidInjector<Fragment> fragmentInjector() {
    // Uses the same two-entry map as activityInjector; the dispatcher chooses an entry by the
    // injected object's class, so one map serves both.
    return DispatchingAndroidInjector_Factory.newInstance(injectorFactoryMap(), Collections.emptyMap());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final NetworkModule networkModuleParam,
      final ActionHandlersModule actionHandlersModuleParam, final RepoModule repoModuleParam,
      final InjectorProviderModule injectorProviderModuleParam,
      final TaxiApplication applicationParam) {
    // Not wrapped in DoubleCheck, so every get() makes a new factory object.
    this.fixedPriceTripsActivitySubcomponentFactoryProvider = new Provider<FixedPriceTripsActivitySubcomponent.Factory>() {
      @Override
      public FixedPriceTripsActivitySubcomponent.Factory get() {
        return new FixedPriceTripsActivitySubcomponentFactory();
      }
    };
    this.fixedPriceTripsFragmentSubcomponentFactoryProvider = new Provider<FixedPriceTripsFragmentSubcomponent.Factory>() {
      @Override
      public FixedPriceTripsFragmentSubcomponent.Factory get() {
        return new FixedPriceTripsFragmentSubcomponentFactory();
      }
    };
    // InstanceFactory lets the seeded application feed other providers; the DoubleCheck over it
    // exposes the same object under the Application type for modules that ask for Application.
    this.taxiApplicationProvider = InstanceFactory.create(applicationParam);
    this.androidApplicationProvider = DoubleCheck.provider((Provider) taxiApplicationProvider);
    // One ActionsRepository, shared by both the context and the API action producers below.
    this.actionsRepositoryProvider = DoubleCheck.provider((Provider) ActionsRepositoryImpl_Factory.create());
    // Each provider is assigned only after the providers it takes, because create captures the
    // field values at this moment and a reordered line would pass null. For example, this line
    // needs androidApplicationProvider and actionsRepositoryProvider, which are set on the two
    // lines above.
    this.contextActionProducerImplProvider = ContextActionProducer_Factory.create(androidApplicationProvider, actionsRepositoryProvider);
    this.contextActionProducerProvider = DoubleCheck.provider((Provider) contextActionProducerImplProvider);
    // The handler is built from the module instance and the cached context producer, so every user
    // of the handler sees the same producer.
    this.contextActionHandlerProvider = DoubleCheck.provider((Provider) ActionHandlersModule_ProvideContextActionHandlerFactory.create(actionHandlersModuleParam, contextActionProducerProvider));
    this.deviceUuidFactoryProvider = DoubleCheck.provider((Provider) NetworkModule_ProvideDeviceUuidFactoryFactory.create(networkModuleParam, androidApplicationProvider));
    // The API client takes the cached DeviceUuidFactory from the line above, so both are built
    // once and then shared.
    this.tphTaxiApiProvider = DoubleCheck.provider((Provider) NetworkModule_ProvideTphTaxiRestFactory.create(networkModuleParam, androidApplicationProvider, deviceUuidFactoryProvider));
    this.apiActionProducerImplProvider = ApiActionProducer_Factory.create(tphTaxiApiProvider, actionsRepositoryProvider);
    this.apiActionProducerProvider = DoubleCheck.provider((Provider) apiActionProducerImplProvider);
    // The repository combines both producers, the API client and the application; because it is
    // cached, the use cases made on each fragment injection share this one repository.
    this.inMemoryFixedPriceTripsRepoProvider = DoubleCheck.provider((Provider) RepoModule_ProvideInMemoryFixedPriceTripsRepoFactory.create(repoModuleParam, apiActionProducerProvider, tphTaxiApiProvider, contextActionProducerProvider, androidApplicationProvider));
    this.snackbarManagerProvider = DoubleCheck.provider((Provider) SnackbarManagerImpl_Factory.create());
    // Placed after the handler, repository and snackbar manager that it consumes.
    this.injectorProviderProvider = DoubleCheck.provider((Provider) InjectorProviderModule_ProvideInjectorProviderFactory.create(injectorProviderModuleParam, contextActionHandlerProvider, inMemoryFixedPriceTripsRepoProvider, snackbarManagerProvider));
    this.notificationChannelManagerImplProvider = NotificationChannelManagerImpl_Factory.create(androidApplicationProvider);
    this.notificationChannelManagerProvider = DoubleCheck.provider((Provider) notificationChannelManagerImplProvider);
    // Analytics takes the typed TaxiApplication provider, not the Application view used by the
    // other modules.
    this.firebaseAnalyticsProvider = DoubleCheck.provider((Provider) AnalyticsModule_ProvidesFirebaseAnalyticsFactory.create(taxiApplicationProvider));
    this.inflaterManagerProvider = DoubleCheck.provider((Provider) CustomInflateManager_Factory.create());
  }

  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactoryMap() {
    // Builds a new two-entry map on every call, keyed by the activity and fragment classes; the
    // raw casts let the typed factory providers stand in for Provider<AndroidInjector.Factory<?>>.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(2).put(FixedPriceTripsActivity.class, (Provider) fixedPriceTripsActivitySubcomponentFactoryProvider).put(FixedPriceTripsFragment.class, (Provider) fixedPriceTripsFragmentSubcomponentFactoryProvider).build();
  }

  private FixedPriceTripsUseCaseImpl fixedPriceTripsUseCase() {
    // Unscoped: each call makes a new use case, but the repository inside it is the cached shared
    // instance.
    return new FixedPriceTripsUseCaseImpl(inMemoryFixedPriceTripsRepoProvider.get());
  }

  private SearchFixedPriceTripsUseCaseImpl searchFixedPriceTripsUseCase() {
    return new SearchFixedPriceTripsUseCaseImpl(inMemoryFixedPriceTripsRepoProvider.get());
  }

  private TaxiApplication injectApplication(TaxiApplication instance) {
    // The two injectors are new dispatchers on each call, while the last three values come from
    // cached providers, so a repeated inject call gives the same InjectorProvider, channel manager
    // and tracker.
    TaxiApplication_MembersInjector.injectSupportFragmentInjector(instance, fragmentInjector());
    TaxiApplication_MembersInjector.injectActivityInjector(instance, activityInjector());
    // The first get() here builds the InjectorProvider and, through it, the handler, repository,
    // API client and device UUID factory.
    TaxiApplication_MembersInjector.injectInjectorProvider(instance, injectorProviderProvider.get());
    TaxiApplication_MembersInjector.injectNotificationChannelManager(instance, notificationChannelManagerProvider.get());
    TaxiApplication_MembersInjector.injectTracker(instance, firebaseAnalyticsProvider.get());
    return instance;
  }

  @Override
  public void inject(TaxiApplication application) {
    injectApplication(application);
  }

  private static final class ApplicationComponentBuilder extends Builder {
    private TaxiApplication application;

    @Override
    public ApplicationComponent build() {
      // Throws IllegalStateException if seedInstance was never called, so no component is built
      // without its application.
      Preconditions.checkBuilderRequirement(application, TaxiApplication.class);
      // The module objects are created here; none of them can be supplied by callers.
      return new DaggerApplicationComponent(new NetworkModule(), new ActionHandlersModule(), new RepoModule(), new InjectorProviderModule(), application);
    }

    @Override
    public void seedInstance(TaxiApplication instance) {
      // Rejects a null application as soon as it is seeded, before build runs.
      this.application = Preconditions.checkNotNull(instance);
    }
  }

  private final class FixedPriceTripsActivitySubcomponentFactory implements FixedPriceTripsActivitySubcomponent.Factory {
    @Override
    public FixedPriceTripsActivitySubcomponent create(FixedPriceTripsActivity activity) {
      // A null activity is rejected here; the subcomponent keeps no reference to it.
      Preconditions.checkNotNull(activity);
      return new FixedPriceTripsActivitySubcomponentImpl(activity);
    }
  }

  private final class FixedPriceTripsFragmentSubcomponentFactory implements FixedPriceTripsFragmentSubcomponent.Factory {
    @Override
    public FixedPriceTripsFragmentSubcomponent create(FixedPriceTripsFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new FixedPriceTripsFragmentSubcomponentImpl(fragment);
    }
  }

  private final class FixedPriceTripsActivitySubcomponentImpl implements FixedPriceTripsActivitySubcomponent {
    /**
     * The activity argument is unused; injection reads everything from the enclosing component.
     */
    private FixedPriceTripsActivitySubcomponentImpl(FixedPriceTripsActivity activity) {
    }

    private DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector() {
      // Framework fragments use the same class-keyed map, whose only keys are the activity and
      // fragment classes above.
      return DispatchingAndroidInjector_Factory.newInstance(injectorFactoryMap(), Collections.emptyMap());
    }

    @Override
    public void inject(FixedPriceTripsActivity activity) {
      injectFixedPriceTripsActivity(activity);
    }

    private FixedPriceTripsActivity injectFixedPriceTripsActivity(FixedPriceTripsActivity instance) {
      // Supplies the base activity's two fragment injectors, then the shared snackbar and inflater
      // managers from the parent's cached providers.
      BaseDaggerActivity_MembersInjector.injectSupportFragmentInjector(instance, fragmentInjector());
      BaseDaggerActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjector());
      BaseDaggerActivity_MembersInjector.injectSnackbarManager(instance, snackbarManagerProvider.get());
      BaseDaggerActivity_MembersInjector.injectInflaterManager(instance, inflaterManagerProvider.get());
      return instance;
    }
  }

  private final class FixedPriceTripsFragmentSubcomponentImpl implements FixedPriceTripsFragmentSubcomponent {
    private FixedPriceTripsFragmentSubcomponentImpl(FixedPriceTripsFragment fragment) {
    }

    @Override
    public void inject(FixedPriceTripsFragment fragment) {
      injectFixedPriceTripsFragment(fragment);
    }

    private FixedPriceTripsFragment injectFixedPriceTripsFragment(FixedPriceTripsFragment instance) {
      // The snackbar manager and the handler are shared single instances, while both use cases are
      // new objects on each injection wrapping the same repository.
      FixedPriceTripsFragment_MembersInjector.injectSnackbarManager(instance, snackbarManagerProvider.get());
      FixedPriceTripsFragment_MembersInjector.injectFixedPriceTripsUseCase(instance, fixedPriceTripsUseCase());
      FixedPriceTripsFragment_MembersInjector.injectSearchFixedPriceTripsUseCase(instance, searchFixedPriceTripsUseCase());
      FixedPriceTripsFragment_MembersInjector.injectContextActionHandler(instance, contextActionHandlerProvider.get());
      return instance;
    }
  }
}
