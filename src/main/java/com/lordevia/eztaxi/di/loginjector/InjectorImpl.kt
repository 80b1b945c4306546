/*
 * Implements Injector on top of the application: three lookups forward to the application's
 * injectorProvider, so they return whatever instances it holds, while the toaster is built here.
 */
package com.lordevia.eztaxi.di.loginjector

import com.lordevia.ezarchetypelib.managers.SnackbarManager
import com.lordevia.ezarchetypelib.ui.SimpleToaster
import com.lordevia.ezarchetypelib.ui.Toaster
import com.lordevia.eztaxi.application.TaxiApplication
import com.lordevia.eztaxi.data.db.FixedPriceTripsModelRepo
import com.lordevia.eztaxi.di.actions.ContextActionHandler

/**
 * Simple implementation of the injector using current application scope for app level singletons.
 */
class InjectorImpl(
        val app: TaxiApplication
) : Injector {

    override fun fixedPriceTripsRepo(): FixedPriceTripsModelRepo {
        return app.injectorProvider.fixedPriceTripsRepo()
    }

    override fun snackbarManager(): SnackbarManager {
        return app.injectorProvider.snackbarManager()
    }

    /**
     * Unlike the other lookups, builds a new SimpleToaster on each call, tied to the application.
     */
    override fun toaster(): Toaster {
        return SimpleToaster(app)
    }

    /**
     * Returning the narrower ContextActionHandler still satisfies the interface's
     * ActionHandler<Context> return type.
     */
    override fun contextActionHandler(): ContextActionHandler {
        return app.injectorProvider.contextActionHandler();
    }
}
