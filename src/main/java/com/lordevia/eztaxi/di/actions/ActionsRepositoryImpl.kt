/*
 * Fills both action tables once at construction, keyed by resource ids, so producers can look
 * actions up by id; each table holds an idle entry that completes immediately.
 */
package com.lordevia.eztaxi.di.actions

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import com.lordevia.ezarchetypelib.action.ContextAction
import com.lordevia.eztaxi.R
import com.lordevia.eztaxi.network.taxi.TphTaxiApi
import com.lordevia.eztaxi.network.taxi.get.GetFixedPriceTripsAction
import com.lordevia.eztaxi.ui.fixedpricetrips.GoToFixedPriceTripScreenAction
import io.reactivex.Completable
import javax.inject.Inject

class ActionsRepositoryImpl @Inject constructor() : ActionsRepository {
    override val contextActions: SparseArray<ContextAction>
    override val apiActions: SparseArray<ApiAction>

    init {
        contextActions = SparseArray<ContextAction>().apply {
            put(
                R.id.action_idle, object : ContextAction {
                    override operator fun invoke(context: Context, args: Bundle): Completable {
                        return Completable.complete()
                    }
                }
            )
            put(R.id.action_go_to_fixed_price_trip_screen, GoToFixedPriceTripScreenAction())
        }

        // The same id may appear in both tables, but lookups never cross tables, so
        // R.id.action_idle resolves separately for the context and API producers.
        apiActions = SparseArray<ApiAction>().apply {
            put(R.id.action_get_fixed_price_trips, GetFixedPriceTripsAction())
            put(
                R.id.action_idle, object : ApiAction {
                    override operator fun invoke(context: TphTaxiApi, args: Bundle): Completable {
                        return Completable.complete()
                    }
                }
            )
        }
    }
}
