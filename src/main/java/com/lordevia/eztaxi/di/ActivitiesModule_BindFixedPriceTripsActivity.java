package com.lordevia.eztaxi.di;

import com.lordevia.eztaxi.di.modules.FixedPriceTripsActivityModule;
import com.lordevia.eztaxi.ui.fixedpricetrips.FixedPriceTripsActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Module which binds the {@link FixedPriceTripsActivity} class key to the factory of its own
 * {@link Subcomponent}, so the activity can be injected through the Activity injector map.
 */
@dagger.Module(subcomponents = ActivitiesModule_BindFixedPriceTripsActivity.FixedPriceTripsActivitySubcomponent.class)
public abstract class ActivitiesModule_BindFixedPriceTripsActivity {
  /**
   * Never instantiated; the module holds only abstract bindings.
   */
  private ActivitiesModule_BindFixedPriceTripsActivity() {}

  /**
   * Never called; Dagger reads it to put the subcomponent factory into the injector map under
   * FixedPriceTripsActivity.class.
   */
  @Binds
  @IntoMap
  @ClassKey(FixedPriceTripsActivity.class)
  abstract AndroidInjector.Factory<?> bindFixedPriceTripsActivityFactory(
      FixedPriceTripsActivitySubcomponent.Factory builder);

  /**
   * Bindings from FixedPriceTripsActivityModule are visible only inside this activity's
   * subcomponent.
   */
  @Subcomponent(modules = {FixedPriceTripsActivityModule.class})
  public interface FixedPriceTripsActivitySubcomponent extends AndroidInjector<FixedPriceTripsActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<FixedPriceTripsActivity> {}
  }
}
