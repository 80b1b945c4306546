/*
 * Defines a custom Dagger scope annotation that is kept at runtime.
 */
package com.lordevia.eztaxi.di.scope

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class DataBinding
