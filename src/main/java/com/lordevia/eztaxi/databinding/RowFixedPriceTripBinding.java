/*
 * Holds the views of one fixed-price-trip row: a horizontal centre guideline, a description text,
 * a price text and a text named weatherTemp. It also holds the single bindable variable, item, a
 * FixedPriceTripListItemWrapper. The static inflate overloads create
 * R.layout.row_fixed_price_trip, and bind wraps an existing view; the overloads without a
 * component use DataBindingUtil's default. setItem is left to the subclass, which decides how the
 * new item reaches the views.
 */
package com.lordevia.eztaxi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.data.db.wrappers.FixedPriceTripListItemWrapper;

public abstract class RowFixedPriceTripBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guidelineHorizontalCenter;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final TextView twPrice;

  @NonNull
  public final AppCompatTextView weatherTemp;

  @Bindable
  protected FixedPriceTripListItemWrapper mItem;

  /**
   * _localFieldCount is handed to ViewDataBinding unchanged; the subclass passes 0 because this
   * row observes no fields.
   */
  protected RowFixedPriceTripBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guidelineHorizontalCenter, AppCompatTextView tvDescription, TextView twPrice,
      AppCompatTextView weatherTemp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guidelineHorizontalCenter = guidelineHorizontalCenter;
    this.tvDescription = tvDescription;
    this.twPrice = twPrice;
    this.weatherTemp = weatherTemp;
  }

  /**
   * The implementation stores the item and requests a rebind; only this call, and no change inside
   * the item, refreshes the texts.
   */
  public abstract void setItem(@Nullable FixedPriceTripListItemWrapper item);

  @Nullable
  public FixedPriceTripListItemWrapper getItem() {
    return mItem;
  }

  @NonNull
  public static RowFixedPriceTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowFixedPriceTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Always inflates the fixed row layout; root and attachToRoot behave as in
    // LayoutInflater.inflate.
    return ViewDataBinding.<RowFixedPriceTripBinding>inflateInternal(inflater, R.layout.row_fixed_price_trip, root, attachToRoot, component);
  }

  @NonNull
  public static RowFixedPriceTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowFixedPriceTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and does not attach, so the view carries no parent layout params until
    // the caller adds it somewhere.
    return ViewDataBinding.<RowFixedPriceTripBinding>inflateInternal(inflater, R.layout.row_fixed_price_trip, null, false, component);
  }

  public static RowFixedPriceTripBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowFixedPriceTripBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from row_fixed_price_trip and casts the result to this binding
    // type.
    return (RowFixedPriceTripBinding)bind(component, view, R.layout.row_fixed_price_trip);
  }
}
