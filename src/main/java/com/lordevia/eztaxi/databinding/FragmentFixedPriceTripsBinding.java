/*
 * Declares the data binding for the fixed-price trips screen layout. It exposes the layout's
 * toolbar, swipe-refresh container and recycler view as final fields, along with the bindings of
 * the two included sub-layouts. It also keeps three bindable inputs: an empty-state icon, the
 * screen's view model and a retry handler. Static inflate and bind methods build an instance from
 * the fragment_fixed_price_trips resource. The abstract setters are implemented by
 * FragmentFixedPriceTripsBindingImpl, where each set becomes a pending rebind.
 */
package com.lordevia.eztaxi.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lordevia.ezarchetypelib.handlers.TryAgainHandler;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.ui.fixedpricetrips.FixedPriceTripsViewModel;

public abstract class FragmentFixedPriceTripsBinding extends ViewDataBinding {
  /**
   * Child binding of the included retry layout; the subclass forwards the view model's error flag
   * and the retry handler to it.
   */
  @NonNull
  public final IncludeTryAgainLayoutBinding includeTryAgainLayout;

  @NonNull
  public final RecyclerView myRecyclerView;

  /**
   * Child binding of the empty-state layout; the subclass feeds it the view model's noItemsFound
   * observable, the icon and a fixed message string.
   */
  @NonNull
  public final IncludeNoItemsFoundLayoutBinding noItemsFoundLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected Drawable mNoItemsFoundIcon;

  /**
   * View model whose observables drive the list, the empty state, the error state and the refresh
   * spinner; when it is null the list is bound as null and the spinner as not refreshing.
   */
  @Bindable
  protected FixedPriceTripsViewModel mVm;

  @Bindable
  protected TryAgainHandler mTryAgainHandler;

  protected FragmentFixedPriceTripsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeTryAgainLayoutBinding includeTryAgainLayout, RecyclerView myRecyclerView,
      IncludeNoItemsFoundLayoutBinding noItemsFoundLayout, SwipeRefreshLayout swipeRefreshLayout,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeTryAgainLayout = includeTryAgainLayout;
    this.myRecyclerView = myRecyclerView;
    this.noItemsFoundLayout = noItemsFoundLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  /**
   * The subclass stores the icon and passes it on to the empty-state child, not to any view of
   * this layout directly.
   */
  public abstract void setNoItemsFoundIcon(@Nullable Drawable noItemsFoundIcon);

  @Nullable
  public Drawable getNoItemsFoundIcon() {
    return mNoItemsFoundIcon;
  }

  public abstract void setVm(@Nullable FixedPriceTripsViewModel vm);

  @Nullable
  public FixedPriceTripsViewModel getVm() {
    return mVm;
  }

  public abstract void setTryAgainHandler(@Nullable TryAgainHandler tryAgainHandler);

  @Nullable
  public TryAgainHandler getTryAgainHandler() {
    return mTryAgainHandler;
  }

  @NonNull
  public static FragmentFixedPriceTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment, through the overload that passes null and false
   * along with the default binding component.
   */
  @NonNull
  public static FragmentFixedPriceTripsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFixedPriceTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentFixedPriceTripsBinding>inflateInternal(inflater, R.layout.fragment_fixed_price_trips, null, false, bindingComponent);
  }

  /**
   * Every inflate overload ends here or in the two-argument form, both calling inflateInternal
   * with this layout's resource id.
   */
  @Deprecated
  @NonNull
  public static FragmentFixedPriceTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentFixedPriceTripsBinding>inflateInternal(inflater, R.layout.fragment_fixed_price_trips, root, attachToRoot, bindingComponent);
  }

  /**
   * Wraps an already inflated root view of this layout, using the default binding component from
   * DataBindingUtil.
   */
  public static FragmentFixedPriceTripsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFixedPriceTripsBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FragmentFixedPriceTripsBinding)bind(bindingComponent, view, R.layout.fragment_fixed_price_trips);
  }
}
