/*
 * Implements the fixed-price trips store by passing each overridden storage method straight to a
 * private InMemoryKeyValueRepo, so trips are kept only in process memory. Injection supplies the
 * API service, the two qualified action producers and the Application. The Application serves as
 * the Context that the inherited default pull uses. Because pull is not overridden here, fetching
 * goes through the interface code.
 */
package com.lordevia.eztaxi.data.db.memory

import android.app.Application
import com.stepango.koptional.Optional
import com.lordevia.ezarchetypelib.action.ActionProducer
import com.lordevia.ezarchetypelib.action.ContextAction
import com.lordevia.ezarchetypelib.db.memory.InMemoryKeyValueRepo
import com.lordevia.ezarchetypelib.di.qualifier.ArchetypeAction
import com.lordevia.eztaxi.data.db.FixedPriceTripsModelRepo
import com.lordevia.eztaxi.data.db.model.FixedPriceTripModel
import com.lordevia.eztaxi.di.actions.ApiAction
import com.lordevia.eztaxi.network.taxi.TphTaxiApi
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

class InMemoryFixedPriceTripsRepo @Inject constructor(
        @ArchetypeAction(action = "api")
        private val apiActionProducer: ActionProducer<ApiAction>,
        override val apiService: TphTaxiApi,
        @ArchetypeAction(action = "context")
        override val contextActionProducer: ActionProducer<ContextAction>,
        override val context: Application
): FixedPriceTripsModelRepo {
    /**
     * Backing store for every override below; it receives the model class along with the key and
     * value types.
     */
    private val keyValueRepo = InMemoryKeyValueRepo<Long, FixedPriceTripModel>(FixedPriceTripModel::class)
    /**
     * Exposes the "api"-qualified producer under the name pull reads when it creates the fetch
     * action.
     */
    override val actionProducer: ActionProducer<ApiAction>
        get() = apiActionProducer

    override fun remove(key: Long): Completable = keyValueRepo.remove(key)

    override fun remove(keys: Set<Long>): Completable = keyValueRepo.remove(keys)

    override fun removeAll(): Completable = keyValueRepo.removeAll()

    override fun save(data: Map<Long, FixedPriceTripModel>): Single<Map<Long, FixedPriceTripModel>> =
            keyValueRepo.save(data)

    override fun observe(key: Long): Observable<Optional<FixedPriceTripModel>> =
            keyValueRepo.observe(key)

    override fun observeAll(): Observable<List<FixedPriceTripModel>> = keyValueRepo.observeAll()

    override fun observeAllFilteringByValue(predicate: (FixedPriceTripModel) -> Boolean): Observable<List<FixedPriceTripModel>> =
            keyValueRepo.observeAllFilteringByValue(predicate)

    override fun save(key: Long, value: FixedPriceTripModel): Single<FixedPriceTripModel> =
            keyValueRepo.save(key, value)
}
