package com.lordevia.eztaxi.di.loginjector

import com.lordevia.eztaxi.application.TaxiApplication

/**
 * Injector scoped to this entire application.
 */
private val injectorLazy = lazy { InjectorImpl(TaxiApplication.instance) }

/**
 * Gives any object access to the application [Injector].
 */
val Any.injector: Injector by injectorLazy

/**
 * Injecting a dependency from the current application's [Injector].
 */
fun <T> lazyInject(block: Injector.() -> T) = lazy { Injector().block() }
