/*
 * Visibility helpers that return the same view for chaining, and a visible property that maps
 * false to GONE rather than INVISIBLE.
 */
package com.lordevia.ezarchetypelib.ui

import android.view.View

fun View.show() = apply { visibility = View.VISIBLE }
fun View.gone() = apply { visibility = View.GONE }
fun View.invisible() = apply { visibility = View.INVISIBLE }
/**
 * Clears both the view animation and any running ViewPropertyAnimator.
 */
fun View.stopAnimation() = apply { clearAnimation();  animate().cancel() }

var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) { if (value) show() else gone() }
