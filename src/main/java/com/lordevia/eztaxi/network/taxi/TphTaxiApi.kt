/*
 * Describes the Retrofit endpoint for one taxi company's fixed price trips.
 */
package com.lordevia.eztaxi.network.taxi

import com.lordevia.eztaxi.data.db.response.FixedPriceTrip

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path

interface TphTaxiApi {

  /**
   * The id fills the path segment, and the Single emits the whole list once.
   */
  @GET("api/v2/TaxiCompany/{taxiCompanyId}/FixedPriceTrip")
  fun getFixedPriceTrips(
      @Path("taxiCompanyId") taxiCompanyId: String
  ): Single<List<FixedPriceTrip>>

}
