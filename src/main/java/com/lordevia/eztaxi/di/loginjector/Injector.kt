/*
 * Declares the services any caller can look up; writing Injector() goes through the companion to
 * reach the single application-wide instance.
 */
package com.lordevia.eztaxi.di.loginjector

import android.content.Context

import com.lordevia.ezarchetypelib.action.ActionHandler
import com.lordevia.ezarchetypelib.managers.SnackbarManager
import com.lordevia.ezarchetypelib.ui.Toaster
import com.lordevia.eztaxi.data.db.FixedPriceTripsModelRepo

/**
 * Provides access to services.
 */
interface Injector {

    fun fixedPriceTripsRepo(): FixedPriceTripsModelRepo
    fun snackbarManager(): SnackbarManager
    fun toaster(): Toaster
    fun contextActionHandler(): ActionHandler<Context>

    companion object {
        // Reads the lazily created injector property, so every call returns the same object.
        operator fun invoke(): Injector = injector
    }
}
