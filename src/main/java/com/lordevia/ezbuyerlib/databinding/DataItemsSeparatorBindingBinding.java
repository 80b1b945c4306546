/*
 * The typed binding for the separator layout. It holds one bindable variable, isVisible, and
 * offers factory methods that inflate the layout or bind a view that is already inflated.
 */
package com.lordevia.ezbuyerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lordevia.ezbuyerlib.R;

public abstract class DataItemsSeparatorBindingBinding extends ViewDataBinding {
  /**
   * A nullable Boolean; the concrete binding treats null as false.
   */
  @Bindable
  protected Boolean mIsVisible;

  protected DataItemsSeparatorBindingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implemented by the concrete binding, which schedules a rebind.
   */
  public abstract void setIsVisible(@Nullable Boolean isVisible);

  @Nullable
  public Boolean getIsVisible() {
    return mIsVisible;
  }

  @NonNull
  public static DataItemsSeparatorBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, as bind below does.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DataItemsSeparatorBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.data_items_separator_binding and attaches it to root only when
    // attachToRoot is true.
    return ViewDataBinding.<DataItemsSeparatorBindingBinding>inflateInternal(inflater, R.layout.data_items_separator_binding, root, attachToRoot, component);
  }

  public static DataItemsSeparatorBindingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DataItemsSeparatorBindingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from this layout, because the result is cast to this binding type.
    return (DataItemsSeparatorBindingBinding)bind(component, view, R.layout.data_items_separator_binding);
  }
}
