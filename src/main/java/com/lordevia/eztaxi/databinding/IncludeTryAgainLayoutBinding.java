/*
 * Exposes the two views of the try-again layout, an image and a text, together with two bindable
 * variables: an ObservableBoolean error flag and a TryAgainHandler. Static factories either
 * inflate R.layout.include_try_again_layout or bind a view that is already inflated, and every
 * overload without a component falls through to DataBindingUtil's default component. The setters
 * are abstract, so the concrete subclass decides how a new value marks the views for rebinding,
 * while the getters just return the stored fields.
 */
package com.lordevia.eztaxi.databinding;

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

import com.lordevia.ezarchetypelib.handlers.TryAgainHandler;
import com.lordevia.eztaxi.R;

public abstract class IncludeTryAgainLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivTryAgain;

  @NonNull
  public final TextView tvTryAgain;

  @Bindable
  protected ObservableBoolean mIsError;

  @Bindable
  protected TryAgainHandler mTryAgainHandler;

  protected IncludeTryAgainLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivTryAgain, TextView tvTryAgain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTryAgain = ivTryAgain;
    this.tvTryAgain = tvTryAgain;
  }

  /**
   * The implementation also starts observing the given ObservableBoolean, so later changes to its
   * value reach the views without calling this again.
   */
  public abstract void setIsError(@Nullable ObservableBoolean isError);

  @Nullable
  public ObservableBoolean getIsError() {
    return mIsError;
  }

  public abstract void setTryAgainHandler(@Nullable TryAgainHandler tryAgainHandler);

  @Nullable
  public TryAgainHandler getTryAgainHandler() {
    return mTryAgainHandler;
  }

  @NonNull
  public static IncludeTryAgainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IncludeTryAgainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the fixed layout id, so the returned binding always matches
    // include_try_again_layout; root and attachToRoot behave as in LayoutInflater.inflate.
    return ViewDataBinding.<IncludeTryAgainLayoutBinding>inflateInternal(inflater, R.layout.include_try_again_layout, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeTryAgainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IncludeTryAgainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated view is not attached and the caller must add
    // binding.getRoot() to a parent itself.
    return ViewDataBinding.<IncludeTryAgainLayoutBinding>inflateInternal(inflater, R.layout.include_try_again_layout, null, false, component);
  }

  public static IncludeTryAgainLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeTryAgainLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing view against this layout id and casts the result to this binding type.
    return (IncludeTryAgainLayoutBinding)bind(component, view, R.layout.include_try_again_layout);
  }
}
