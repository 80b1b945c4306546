package com.lordevia.ezarchetypelib.di.qualifier

import javax.inject.Qualifier

/**
 * Tells apart the action producers and handlers of one kind ("api", "context").
 */
@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ArchetypeAction(val action: String)
