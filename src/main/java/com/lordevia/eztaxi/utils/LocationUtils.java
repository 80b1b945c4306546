/*
 * Converts among Android Address and Location, Google LatLng and Places types, and the app's
 * TaxiUserLocation, and fills in road distances for a list of destinations. calculateDistance
 * builds coordinate strings with formatCoordinatesAsString, joins the destinations with bars and
 * calls the distance matrix service synchronously. It writes each result back into the destination
 * at the same index, and falls back to straight-line distances when the call is not successful.
 * The two update methods store an address in the BookingRequestHolder singleton at once, then
 * start a background lookup whose callback later replaces it with the fetched address.
 */
package com.lordevia.eztaxi.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.os.Handler;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.maps.android.SphericalUtil;
import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.eztaxi.data_holders.BookingRequestHolder;
import com.lordevia.eztaxi.intent_services.FetchAddressIntentService;
import com.lordevia.eztaxi.receivers.AddressResultReceiver;
import com.lordevia.eztaxi.services.google.addresses.utils.AddressUtils;
import com.lordevia.eztaxi.services.google.directions.model.GoogleDistanceMatrixResponse;
import com.lordevia.eztaxi.services.google.directions.model.GooglePoi;
import com.lordevia.eztaxi.services.google.directions.service.GoogleServices;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

import timber.log.Timber;

public class LocationUtils
{
    /**
     * Produces lat,lng pairs separated by bars; for example, points (1,2) and (3,4) give
     * 1.00000,2.00000|3.00000,4.00000. A null list returns with no pairs.
     */
    private static String joinLocationCoordinates(List<TaxiUserLocation> locations)
    {
        String joinedString = "";

        if (locations == null)
            return joinedString;

        for (TaxiUserLocation taxiUserLocation : locations)
        {
            joinedString = joinedString + formatCoordinatesAsString(taxiUserLocation.latitude) + "," + formatCoordinatesAsString(taxiUserLocation.longitude) + "|";
        }

        // Trims the trailing bar the loop leaves after the last pair; a list with no entries has
        // no bar to trim.
        if (joinedString.endsWith("|"))
            joinedString = joinedString.substring(0, joinedString.length() - 1);

        return joinedString;
    }

    public static Address addressFromCoordinates(double latitude, double longitude)
    {
        // Only latitude and longitude are set; every other address field stays unset, and the
        // default locale is recorded.
        Address address = new Address(Locale.getDefault());
        address.setLatitude(latitude);
        address.setLongitude(longitude);

        return address;
    }

    public static TaxiUserLocation addressToTaxiUserLocation(Address address)
    {
        TaxiUserLocation taxiUserLocation = new TaxiUserLocation();

        // A null address yields a TaxiUserLocation with none of these fields set, rather than
        // null.
        if (address != null)
        {
            taxiUserLocation.latitude = address.getLatitude();
            taxiUserLocation.longitude = address.getLongitude();
            taxiUserLocation.address = AddressUtils.getOneLineAddress(address);
            taxiUserLocation.countryCode = address.getCountryCode();
            taxiUserLocation.city = address.getLocality();
            taxiUserLocation.zipCode = address.getPostalCode();
        }

        return taxiUserLocation;
    }

    public static void calculateDistance (List<TaxiUserLocation> destinations, Location origin, Context context)
    {
        // Returns without doing anything for null or empty destinations, or a missing origin or
        // context. Results are written into the destination objects; nothing is returned.
        if (destinations == null || destinations.size() < 1 || origin == null || context == null)
            return;

        String originStr = formatCoordinatesAsString(origin.getLatitude()) + "," + formatCoordinatesAsString(origin.getLongitude());

        try {
            // execute() blocks until the reply arrives, so the caller's thread waits on the
            // network, and Android rejects network calls made on the main thread.
            Response<GoogleDistanceMatrixResponse> distanceMatrixResponse = GoogleServices.getsInstance()
                    .getDistanceMatrix(originStr, joinLocationCoordinates(destinations), context)
                    .execute();

            // Without a distance matrix, fall back to straight-line distances
            if (!distanceMatrixResponse.isSuccessful())
            {
                for (TaxiUserLocation taxiUserLocation : destinations)
                {
                    // distanceTo gives metres, so fallback distances are in metres. new BigDecimal
                    // keeps the float's exact binary value rather than a rounded decimal.
                    Location taxiLocation = new Location("");
                    taxiLocation.setLatitude(taxiUserLocation.latitude);
                    taxiLocation.setLongitude(taxiUserLocation.longitude);
                    taxiUserLocation.distance = new BigDecimal(origin.distanceTo(taxiLocation));
                }

                return;
            }

            GoogleDistanceMatrixResponse distanceMatrix = distanceMatrixResponse.body();

            // Results are matched to destinations by position, so any reply that is not at least
            // one row with exactly one element per destination is ignored, leaving every distance
            // unchanged.
            if (distanceMatrix.rows == null || distanceMatrix.rows.size() < 1 || distanceMatrix.rows.get(0).elements == null || distanceMatrix.rows.get(0).elements.size() != destinations.size())
                return;

            for (int i = 0 ; i < distanceMatrix.rows.get(0).elements.size() ; i++)
            {
                // An element without a distance leaves that destination's previous distance as it
                // was.
                if (distanceMatrix.rows.get(0).elements.get(i).distance == null)
                    continue;

                // intValue drops any fractional part of the reported value before it is stored.
                destinations.get(i).distance = new BigDecimal(distanceMatrix.rows.get(0).elements.get(i).distance.value.intValue());
            }
        } catch (IOException e) {
            // execute() is the only call that throws here, so an I/O failure is logged and no
            // distance changes.
            Timber.e(e);
        }
    }

    /**
     * Gives five decimals and at least one integer digit, with a dot as the web services read it
     * whatever the locale. For example, 51.5 becomes 51.50000 and -0.12345678 becomes -0.12346.
     */
    public static String formatCoordinatesAsString(double coordinate)
    {
        DecimalFormat decimalFormat = new DecimalFormat("#0.00000", DecimalFormatSymbols.getInstance(Locale.US));

        return decimalFormat.format(coordinate);
    }

    public static Location getLocation(double latitude, double longitude)
    {
        // The provider name is empty; only the coordinates are set.
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);

        return location;
    }

    public static Location getLocation(Address address)
    {
        // A null address gives null, unlike addressToTaxiUserLocation, which returns an empty
        // object.
        if (address == null)
            return null;

        return getLocation(address.getLatitude(), address.getLongitude());
    }

    public static TaxiUserLocation googlePoiToTaxiUserLocation(GooglePoi googlePoi)
    {
        TaxiUserLocation taxiUserLocation = new TaxiUserLocation();

        if (googlePoi != null)
        {
            taxiUserLocation.publicId = googlePoi.placeId;
            taxiUserLocation.name = googlePoi.name;
            // For a non-null POI, geometry and geometry.location must both be non-null.
            taxiUserLocation.latitude = googlePoi.geometry.location.lat;
            taxiUserLocation.longitude = googlePoi.geometry.location.lng;
            taxiUserLocation.address = googlePoi.vicinity;
        }

        return taxiUserLocation;
    }

    public static List<TaxiUserLocation> googlePoiToTaxiUserLocationList(List<GooglePoi> googlePoiList)
    {
        LinkedList<TaxiUserLocation> taxiUserLocationList = new LinkedList<TaxiUserLocation>(){};

        // googlePoiList must not be null. A null entry becomes an empty TaxiUserLocation.
        for (GooglePoi googlePoi : googlePoiList)
        {
            taxiUserLocationList.add(LocationUtils.googlePoiToTaxiUserLocation(googlePoi));
        }

        return taxiUserLocationList;
    }

    public static RectangularBounds toRectangularBounds(LatLng latLng, double distanceInMeters) {
        if (latLng == null) {
            return null;
        } else {
            // Each corner lies at distance times the square root of 2 along a diagonal, so each
            // side of the box is about distance from the centre. For 1000 m, the corner is about
            // 1414 m away and the box is roughly 2000 m wide.
            LatLng northeastCorner = SphericalUtil.computeOffset(latLng, distanceInMeters * Math.sqrt(2.0D), 45);
            LatLng southwestCorner = SphericalUtil.computeOffset(latLng, distanceInMeters * Math.sqrt(2.0D), 225);
            return RectangularBounds.newInstance(southwestCorner, northeastCorner);
        }
    }

    public static LatLngBounds toBounds(LatLng center, double radiusInMeters) {
        if (center == null) {
            return null;
        } else {
            // Builds the same box as toRectangularBounds, but as a Maps LatLngBounds, whose
            // constructor takes the southwest corner first.
            LatLng southwestCorner = SphericalUtil.computeOffset(center, radiusInMeters * Math.sqrt(2.0D), 225);
            LatLng northeastCorner = SphericalUtil.computeOffset(center, radiusInMeters * Math.sqrt(2.0D), 45);
            return new LatLngBounds(southwestCorner, northeastCorner);
        }
    }

    public static LatLng toLatLng(Location location)
    {
        if (location == null) {
            return null;
        } else {
            return new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    public static void updateDestinationAddressDetails(Address destination, Activity activity)
    {
        if (destination == null)
            return;

        // The unrefined address is stored at once, so readers see a destination before the lookup
        // answers.
        BookingRequestHolder.getInstance().destination = destination;

        // The callback replaces the stored destination on the Handler's thread. new Handler()
        // binds to the calling thread's Looper, so this method must run on a thread that has one,
        // such as the main thread.
        AddressResultReceiver addressResultReceiver = new AddressResultReceiver(new Handler(), new AddressResultReceiver.AddressReceiverCallbacks() {
            @Override
            public void onAddressUpdated(Address address) {
                BookingRequestHolder.getInstance().destination = address;
            }
        });

        FetchAddressIntentService.startIntentService(activity, addressResultReceiver, LocationUtils.getLocation(destination));
    }

    public static void updateOriginAddressDetails(Address origin, Activity activity)
    {
        if (origin == null)
            return;

        // Mirrors updateDestinationAddressDetails for the origin field; a later lookup result
        // overwrites this value.
        BookingRequestHolder.getInstance().origin = origin;

        AddressResultReceiver addressResultReceiver = new AddressResultReceiver(new Handler(), new AddressResultReceiver.AddressReceiverCallbacks() {
            @Override
            public void onAddressUpdated(Address address) {
                BookingRequestHolder.getInstance().origin = address;
            }
        });

        FetchAddressIntentService.startIntentService(activity, addressResultReceiver, LocationUtils.getLocation(origin));
    }

}
