/*
 * Resolves context action ids to the instances in ActionsRepository's contextActions table.
 */
package com.lordevia.eztaxi.di.actions

import android.app.Application
import com.lordevia.ezarchetypelib.action.ActionProducer
import com.lordevia.ezarchetypelib.action.ContextAction
import com.lordevia.ezarchetypelib.util.name
import javax.inject.Inject

class ContextActionProducer @Inject constructor(val context: Application, val actionsRepository: ActionsRepository) : ActionProducer<ContextAction> {
    override fun createAction(actionId: Int): ContextAction {
        // An unknown id yields null from the SparseArray and raises IllegalArgumentException,
        // whose message formats the id with name(context) using the Application.
        return actionsRepository.contextActions[actionId] ?: throw IllegalArgumentException("Action ${actionId.name(context)} not found")
    }
}
