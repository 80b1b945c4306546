/*
 * An implementation is passed in when bindings are created, and each binding built with it gets
 * its CommonBindingAdapter instance from here.
 */
package androidx.databinding;

import com.lordevia.eztaxi.databindings.CommonBindingAdapter;

/**
 * Gives generated bindings the objects that hold non-static binding adapters. Generated into the app
 * from the instance @BindingAdapter methods it finds (CommonBindingAdapter.performAction).
 */
public interface DataBindingComponent {
  CommonBindingAdapter getCommonBindingAdapter();
}
