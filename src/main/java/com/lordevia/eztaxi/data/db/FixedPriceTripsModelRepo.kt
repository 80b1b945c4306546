/*
 * Declares a store of fixed-price trips keyed by Long. Its default pull creates the action
 * registered under R.id.action_get_fixed_price_trips from the api action producer. It then runs
 * that action against the taxi API with the selected company id as its argument. Implementations
 * supply the API service, the producers and the context.
 */
package com.lordevia.eztaxi.data.db

import android.content.Context
import com.lordevia.ezarchetypelib.action.ActionProducer
import com.lordevia.ezarchetypelib.action.ContextAction
import com.lordevia.ezarchetypelib.action.argsOf
import com.lordevia.ezarchetypelib.db.KeyValueRepo
import com.lordevia.eztaxi.R
import com.lordevia.eztaxi.data.db.model.FixedPriceTripModel
import com.lordevia.eztaxi.data_holders.SelectedTaxiCompanyHolder
import com.lordevia.eztaxi.di.actions.ApiAction
import com.lordevia.eztaxi.network.taxi.TphTaxiApi
import com.lordevia.eztaxi.ui.SELECTED_COMPANY_ID
import io.reactivex.Completable

interface FixedPriceTripsModelRepo : KeyValueRepo<Long, FixedPriceTripModel> {
    val apiService: TphTaxiApi
    val actionProducer: ActionProducer<ApiAction>
    val contextActionProducer: ActionProducer<ContextAction>
    val context: Context

    /**
     * The company id is read from SelectedTaxiCompanyHolder each time pull is called, so a changed
     * selection applies to the next pull.
     */
    fun pull(): Completable {
        return actionProducer
                .createAction(R.id.action_get_fixed_price_trips)
                .invoke(
                        apiService,
                        argsOf().apply {
                            putString(
                                    SELECTED_COMPANY_ID,
                                    SelectedTaxiCompanyHolder.getInstance(context).selectedCompanyId
                            )
                        }
                )
    }
}
