/*
 * Looks up API actions by id in ActionsRepository.
 */
package com.lordevia.eztaxi.di.actions

import com.lordevia.ezarchetypelib.action.ActionProducer
import com.lordevia.eztaxi.network.taxi.TphTaxiApi
import javax.inject.Inject

class ApiActionProducer @Inject constructor(val context: TphTaxiApi, val actionsRepository: ActionsRepository) : ActionProducer<ApiAction> {
    override fun createAction(actionId: Int): ApiAction {
        // SparseArray get returns null for an unknown id, and that null becomes an
        // IllegalArgumentException naming the raw id.
        return actionsRepository.apiActions[actionId] ?: throw IllegalArgumentException("Action $actionId not found")
    }
}
