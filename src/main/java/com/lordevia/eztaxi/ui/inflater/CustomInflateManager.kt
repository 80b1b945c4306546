/*
 * Both methods forward to the AppLayoutInflater singleton, fetched anew on each call; Dagger
 * supplies this class wherever InflaterManager is injected.
 */
package com.lordevia.eztaxi.ui.inflater

import android.app.Activity
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.lordevia.ezarchetypelib.ui.inflater.InflaterManager
import com.lordevia.ezcorelib.ui.view.AppLayoutInflater
import javax.inject.Inject

/**
 * Inflates through the app's AppLayoutInflater, so activity layouts go into its view container.
 */
class CustomInflateManager @Inject constructor() : InflaterManager {
    override fun inflate(activity: Activity, @LayoutRes layoutId: Int) =
            AppLayoutInflater.getInstance().inflate(activity, layoutId)

    override fun inflate(activity: Activity, customInflater: (ViewGroup) -> Unit, useCustom: Boolean) =
            AppLayoutInflater.getInstance().inflate(activity, { customInflater(it) }, useCustom)
}
