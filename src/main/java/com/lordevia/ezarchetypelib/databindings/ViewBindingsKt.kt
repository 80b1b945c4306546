/*
 * Binding adapters for focus and visibility; requestFocus posts the request to the view's message
 * queue instead of calling it during binding.
 */
@file:JvmName("ViewBindingsKt")

package com.lordevia.ezarchetypelib.databindings

import android.view.View
import androidx.databinding.BindingAdapter
import com.lordevia.ezarchetypelib.ui.setVisible

@BindingAdapter("requestFocus")
fun requestFocus(view: View, focus: Boolean) {
    if (focus) view.post { view.requestFocus() }
}

@BindingAdapter("visible")
fun visible(v: View, visible: Boolean) {
    setVisible(v, visible)
}
