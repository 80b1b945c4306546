/*
 * Holds three services that Dagger supplies through the constructor and returns each one unchanged
 * from a matching getter.
 */
package com.lordevia.eztaxi.di.loginjector

import com.lordevia.ezarchetypelib.managers.SnackbarManager
import com.lordevia.eztaxi.data.db.memory.InMemoryFixedPriceTripsRepo
import com.lordevia.eztaxi.di.actions.ContextActionHandler

import javax.inject.Inject

/**
 * Callers share the instances passed in here, with whatever scope Dagger gave them.
 */
class InjectorProvider @Inject constructor(
    val contextActionHandler: ContextActionHandler,
    val fixedPriceTripsRepo: InMemoryFixedPriceTripsRepo,
    val snackbarManager: SnackbarManager
) {

  fun contextActionHandler(): ContextActionHandler {
    return contextActionHandler
  }

  /**
   * Typed as the in-memory repo, so callers see its concrete type.
   */
  fun fixedPriceTripsRepo(): InMemoryFixedPriceTripsRepo {
    return fixedPriceTripsRepo
  }

  fun snackbarManager(): SnackbarManager {
    return snackbarManager
  }
}
