/*
 * Declares where a taxi company's fixed-price trips come from, as one Rx Single.
 */
package com.lordevia.eztaxi.data.repository.tph

import com.lordevia.eztaxi.data.db.response.FixedPriceTrip
import io.reactivex.Single

interface TphTaxiRepository {

    fun getFixedPriceTrips(taxiCompanyId: String): Single<List<FixedPriceTrip>>
}
