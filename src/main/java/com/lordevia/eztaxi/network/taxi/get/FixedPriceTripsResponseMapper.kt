/*
 * Converts response trips into model objects for use as an RxJava map step.
 */
package com.lordevia.eztaxi.network.taxi.get

import com.lordevia.eztaxi.data.db.model.FixedPriceTripModel
import com.lordevia.eztaxi.data.db.response.FixedPriceTrip

import io.reactivex.functions.Function

internal object FixedPriceTripsResponseMapper : Function<List<FixedPriceTrip>, List<FixedPriceTripModel>> {
  override fun apply(source: List<FixedPriceTrip>): List<FixedPriceTripModel> {
    // Sized to the source, so the output has one model per item, in the same order; an empty
    // source gives an empty list.
    val result = ArrayList<FixedPriceTripModel>(source.size)
    for (item in source) {
      result.add(transformResponse(item))
    }
    return result
  }
}
