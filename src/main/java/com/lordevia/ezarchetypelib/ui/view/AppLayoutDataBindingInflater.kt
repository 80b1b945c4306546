/*
 * Adds a layout under the activity's content frame, either by inflating a layout id with data
 * binding or by passing that frame to caller code.
 */
package com.lordevia.ezarchetypelib.ui.view

import android.app.Activity
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * Puts activity layouts into the activity's content view, binding data binding layouts.
 */
object AppLayoutDataBindingInflater {

    /**
     * android.R.id.content is the frame that setContentView fills.
     */
    private fun container(activity: Activity): ViewGroup = activity.findViewById(android.R.id.content)

    /**
     * Attaches the inflated layout at once; the binding object is not kept, so it can't be reached
     * from here later.
     */
    fun inflate(activity: Activity, @LayoutRes layoutId: Int) {
        DataBindingUtil.inflate<ViewDataBinding>(activity.layoutInflater, layoutId, container(activity), true)
    }

    /**
     * Hands the content view to customInflater; there is no other container, whatever useCustom says.
     */
    fun inflate(activity: Activity, customInflater: (ViewGroup) -> Unit, useCustom: Boolean) {
        customInflater(container(activity))
    }
}
