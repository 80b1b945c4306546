/*
 * Replaces Geocoder for reverse lookups. isPresent reports that a geocoder exists. getFromLocation
 * returns at most one address, built from the nearest place's JSON fields. It returns an empty
 * list when no place is within range or maxResults is zero or less.
 */
package com.lordevia.testing;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import backend.GoogleBackend;

/**
 * The device's geocoder for tests (@Config(shadows=...)): a reverse lookup answers the nearest place
 * of the backend stand-in's places (stubs/data/places.json) within 1 km, or nothing. Robolectric's
 * own ShadowGeocoder is primed per instance, and the app makes a new Geocoder for every lookup.
 */
@Implements(Geocoder.class)
public class PlacesGeocoder {

    /**
     * Always true, so callers that check availability go on to call getFromLocation.
     */
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        // The third argument, 1000, is the range the class comment gives as 1 km; a null result
        // means no place within it.
        JsonObject place = GoogleBackend.nearestPlace(latitude, longitude, 1000);
        if (place != null && maxResults > 0) {
            String street = place.get("Address").getAsString(), zip = place.get("ZipCode").getAsString(), city = place.get("City").getAsString();
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, street + ", " + zip + " " + city);
            address.setFeatureName(place.get("Name").getAsString());
            // The thoroughfare is the street with a trailing house number removed, e.g. "Main
            // Street 12b" becomes "Main Street"; a street without one is kept whole.
            address.setThoroughfare(street.replaceAll(" \\d+\\w*$", ""));
            // The sub-thoroughfare keeps what follows the last space that precedes a digit, e.g.
            // "Main Street 12b" gives "12b"; with no such number the whole street is kept.
            address.setSubThoroughfare(street.replaceAll("^.* (?=\\d)", ""));
            address.setPostalCode(zip);
            address.setLocality(city);
            address.setCountryCode(place.get("CountryCode").getAsString());
            address.setCountryName(GoogleBackend.countryName(place));
            address.setLatitude(place.get("Latitude").getAsDouble());
            address.setLongitude(place.get("Longitude").getAsDouble());
            found.add(address);
        }
        return found;
    }
}
