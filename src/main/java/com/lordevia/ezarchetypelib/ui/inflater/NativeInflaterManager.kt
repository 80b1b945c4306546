/*
 * Injectable InflaterManager that forwards both inflate variants unchanged to
 * AppLayoutDataBindingInflater and keeps no state of its own.
 */
package com.lordevia.ezarchetypelib.ui.inflater

import android.app.Activity
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.lordevia.ezarchetypelib.ui.view.AppLayoutDataBindingInflater

import javax.inject.Inject

class NativeInflaterManager @Inject constructor() : InflaterManager {
    override fun inflate(activity: Activity, @LayoutRes layoutId: Int) = AppLayoutDataBindingInflater.inflate(activity, layoutId)
    /**
     * useCustom still defaults to true for callers, because the default comes from the interface
     * and overrides cannot redeclare it.
     */
    override fun inflate(activity: Activity, customInflater: (ViewGroup) -> Unit, useCustom: Boolean) =  AppLayoutDataBindingInflater.inflate(activity, customInflater, useCustom)
}
