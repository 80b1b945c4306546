package com.lordevia.eztaxi.di;

import com.lordevia.eztaxi.di.modules.FixedPriceTripsFragmenttModule;
import com.lordevia.eztaxi.ui.fixedpricetrips.FixedPriceTripsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Module which binds the {@link FixedPriceTripsFragment} class key to the factory of its own
 * {@link Subcomponent}, so the fragment can be injected through the Fragment injector map.
 */
@dagger.Module(subcomponents = ActivitiesModule_BindFixedPriceTripsFragment.FixedPriceTripsFragmentSubcomponent.class)
public abstract class ActivitiesModule_BindFixedPriceTripsFragment {
  /**
   * Never instantiated; the module holds only abstract bindings.
   */
  private ActivitiesModule_BindFixedPriceTripsFragment() {}

  /**
   * Never called; Dagger reads it to put the subcomponent factory into the injector map under
   * FixedPriceTripsFragment.class.
   */
  @Binds
  @IntoMap
  @ClassKey(FixedPriceTripsFragment.class)
  abstract AndroidInjector.Factory<?> bindFixedPriceTripsFragmentFactory(
      FixedPriceTripsFragmentSubcomponent.Factory builder);

  /**
   * Bindings from FixedPriceTripsFragmenttModule are visible only inside this fragment's
   * subcomponent.
   */
  @Subcomponent(modules = {FixedPriceTripsFragmenttModule.class})
  public interface FixedPriceTripsFragmentSubcomponent extends AndroidInjector<FixedPriceTripsFragment> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<FixedPriceTripsFragment> {}
  }
}
