/*
 * Passes fixed-price trip requests straight to TphTaxiApi and returns its Single unchanged, with
 * no caching or mapping.
 */
package com.lordevia.eztaxi.data.repository.tph

import com.lordevia.eztaxi.network.taxi.TphTaxiApi
import javax.inject.Inject

class TphTaxiRepositoryImpl @Inject constructor(private val tphTaxiApi: TphTaxiApi) : TphTaxiRepository {

    override fun getFixedPriceTrips(taxiCompanyId: String) = tphTaxiApi.getFixedPriceTrips(taxiCompanyId)
}
