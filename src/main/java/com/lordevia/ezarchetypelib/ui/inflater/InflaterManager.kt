/*
 * Contract for setting an activity's content, either from a layout resource or through a callback
 * that fills a ViewGroup.
 */
package com.lordevia.ezarchetypelib.ui.inflater

import android.app.Activity
import android.view.ViewGroup

import androidx.annotation.LayoutRes

interface InflaterManager {
    fun inflate(activity: Activity, customInflater:(ViewGroup) -> Unit, useCustom: Boolean = true)
    fun inflate(activity: Activity, @LayoutRes layoutId: Int)
}
