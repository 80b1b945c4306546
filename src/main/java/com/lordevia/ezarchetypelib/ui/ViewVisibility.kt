/*
 * Forwards to the visible extension property, giving callers a static ViewVisibilityKt.setVisible.
 */
package com.lordevia.ezarchetypelib.ui

import android.view.View

/**
 * VISIBLE when true, GONE when false. A function of its own file: ViewExt's visible property already
 * compiles its setter to ViewExtKt.setVisible(View, boolean).
 */
fun setVisible(view: View, visible: Boolean) {
    view.visible = visible
}
