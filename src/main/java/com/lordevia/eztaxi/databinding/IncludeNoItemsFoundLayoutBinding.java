/*
 * Declares the binding for the empty-state layout. It holds an icon ImageView, a message TextView
 * and three bindable inputs: an ObservableBoolean saying whether nothing was found, the icon and
 * the message text. The fixed-price trips binding includes this layout and supplies those inputs.
 * Static inflate and bind methods build it from the include_no_items_found_layout resource. The
 * abstract setters are implemented by IncludeNoItemsFoundLayoutBindingImpl.
 */
package com.lordevia.eztaxi.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.lordevia.eztaxi.R;

public abstract class IncludeNoItemsFoundLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivNoItemsFoundIcon;

  @NonNull
  public final TextView tvNoItemsMessage;

  /**
   * Kept as the observable itself rather than a boolean, so the subclass can react to later flips
   * without the parent pushing each value.
   */
  @Bindable
  protected ObservableBoolean mNoItemsFound;

  @Bindable
  protected Drawable mNoItemsFoundIcon;

  /**
   * Message text; the parent sets it from a string resource only on a full rebind.
   */
  @Bindable
  protected String mNoItemsFoundMessage;

  protected IncludeNoItemsFoundLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivNoItemsFoundIcon, TextView tvNoItemsMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivNoItemsFoundIcon = ivNoItemsFoundIcon;
    this.tvNoItemsMessage = tvNoItemsMessage;
  }

  public abstract void setNoItemsFound(@Nullable ObservableBoolean noItemsFound);

  @Nullable
  public ObservableBoolean getNoItemsFound() {
    return mNoItemsFound;
  }

  public abstract void setNoItemsFoundIcon(@Nullable Drawable noItemsFoundIcon);

  @Nullable
  public Drawable getNoItemsFoundIcon() {
    return mNoItemsFoundIcon;
  }

  public abstract void setNoItemsFoundMessage(@Nullable String noItemsFoundMessage);

  @Nullable
  public String getNoItemsFoundMessage() {
    return mNoItemsFoundMessage;
  }

  /**
   * Overloads without a component use DataBindingUtil's default; all of them end in
   * inflateInternal with this layout's id.
   */
  @NonNull
  public static IncludeNoItemsFoundLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncludeNoItemsFoundLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IncludeNoItemsFoundLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<IncludeNoItemsFoundLayoutBinding>inflateInternal(inflater, R.layout.include_no_items_found_layout, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static IncludeNoItemsFoundLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<IncludeNoItemsFoundLayoutBinding>inflateInternal(inflater, R.layout.include_no_items_found_layout, root, attachToRoot, bindingComponent);
  }

  /**
   * Wraps an already inflated root of this layout, cast from the base class's bind result.
   */
  public static IncludeNoItemsFoundLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeNoItemsFoundLayoutBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (IncludeNoItemsFoundLayoutBinding)bind(bindingComponent, view, R.layout.include_no_items_found_layout);
  }
}
