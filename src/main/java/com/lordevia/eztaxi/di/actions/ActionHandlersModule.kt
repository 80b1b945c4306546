/*
 * Dagger module supplying singleton handlers for API and context actions, each built around the
 * action producer bound under the matching ArchetypeAction qualifier.
 */
package com.lordevia.eztaxi.di.actions

import com.lordevia.ezarchetypelib.action.ActionProducer
import com.lordevia.ezarchetypelib.action.ContextAction
import com.lordevia.ezarchetypelib.di.qualifier.ArchetypeAction
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ActionHandlersModule {

    /**
     * Qualifier strings here must equal those in ActionsModule, otherwise Dagger reports a missing
     * binding.
     */
    @Singleton
    @Provides
    fun provideApiActionHandler(@ArchetypeAction(action = "api") apiActionProducer: ActionProducer<ApiAction>) = ApiActionHandler(apiActionProducer)

    @Singleton
    @Provides
    fun provideContextActionHandler(@ArchetypeAction(action = "context") contextActionProducer: ActionProducer<ContextAction>) =
        ContextActionHandler(contextActionProducer)
}
