/*
 * Binds the repository and both action producers to their interfaces as singletons, and includes
 * ActionHandlersModule so the handlers can receive these producers by qualifier.
 */
package com.lordevia.eztaxi.di.actions

import com.lordevia.ezarchetypelib.action.ActionProducer
import com.lordevia.ezarchetypelib.action.ContextAction
import com.lordevia.ezarchetypelib.di.qualifier.ArchetypeAction
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module(includes = [ActionHandlersModule::class])
interface ActionsModule {

    @Singleton
    @Binds
    fun actionsRepository(actionsRepository: ActionsRepositoryImpl): ActionsRepository

    /**
     * The "api" qualifier is the key ActionHandlersModule uses to request this producer.
     */
    @Singleton
    @Binds
    @ArchetypeAction(action = "api")
    fun apiActionProducer(actionProducer: ApiActionProducer): ActionProducer<ApiAction>

    @Singleton
    @Binds
    @ArchetypeAction(action = "context")
    fun contextActionProducer(actionProducer: ContextActionProducer): ActionProducer<ContextAction>
}
