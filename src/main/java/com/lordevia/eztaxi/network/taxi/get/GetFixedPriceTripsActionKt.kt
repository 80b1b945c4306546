/*
 * Turns a fixed price trip response into its model. Pickup and destination data go through
 * overloads that the compiler picks by response type. Null locations and null region lists stay
 * null, while region lists that are present keep their length and order.
 */
package com.lordevia.eztaxi.network.taxi.get

import com.lordevia.eztaxi.data.db.model.AllowedRegionPoint
import com.lordevia.eztaxi.data.db.model.FixedPriceTripModel
import com.lordevia.eztaxi.data.db.model.LocationModel
import com.lordevia.eztaxi.data.db.response.DestinationAllowedRegion
import com.lordevia.eztaxi.data.db.response.DestinationLocation
import com.lordevia.eztaxi.data.db.response.FixedPriceTrip
import com.lordevia.eztaxi.data.db.response.PickupAllowedRegion
import com.lordevia.eztaxi.data.db.response.PickupLocation

/**
 * Copies the response id into idOrig, and copies the description, price and currency symbol
 * unchanged.
 */
fun transformResponse(item: FixedPriceTrip): FixedPriceTripModel {
  return FixedPriceTripModel(
      idOrig = item.id,
      description = item.description,
      price = item.price,
      currencySymbol = item.currencySymbol,
      pickupLocation = transformToLocationModel(item.pickupLocation),
      pickupAllowedRegion = item.pickupAllowedRegion?.map { transformToAllowedRegionPoint(it) },
      destinationLocation = transformToLocationModel(item.destinationLocation),
      destinationAllowedRegion = item.destinationAllowedRegion?.map { transformToAllowedRegionPoint(it) })
}


/**
 * Keeps only the latitude and longitude of each pickup region point.
 */
fun transformToAllowedRegionPoint(item: PickupAllowedRegion) = AllowedRegionPoint(latitude = item.latitude, longitude = item.longitude)

/**
 * Returns null for a missing pickup location; otherwise it copies the coordinates, address, city,
 * zip code and country code.
 */
fun transformToLocationModel(item: PickupLocation?) =
    if (item != null) LocationModel(latitude = item.latitude, longitude = item.longitude, address = item.address, city = item.city, zipCode = item.zipCode, countryCode = item.countryCode) else null


/**
 * Works like the pickup overload, for destination region points.
 */
fun transformToAllowedRegionPoint(item: DestinationAllowedRegion) = AllowedRegionPoint(latitude = item.latitude, longitude = item.longitude)

/**
 * Works like the pickup overload, returning null when there is no destination location.
 */
fun transformToLocationModel(item: DestinationLocation?) =
    if (item != null) LocationModel(latitude = item.latitude, longitude = item.longitude, address = item.address, city = item.city, zipCode = item.zipCode, countryCode = item.countryCode) else null
