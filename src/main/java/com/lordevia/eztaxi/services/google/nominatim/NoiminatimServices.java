/*
 * Builds one Retrofit client for the Nominatim search and turns address form fields into a
 * structured query. findAddress joins house number and street, then turns empty strings into null
 * so that Retrofit drops those parameters. It returns the unexecuted Call, whose JSON array Gson
 * turns into NominatimLocation objects.
 */
package com.lordevia.eztaxi.services.google.nominatim;

import android.text.TextUtils;

import com.lordevia.eztaxi.services.google.nominatim.model.NominatimLocation;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Wraps a Retrofit client for the Nominatim geocoder (OpenStreetMap), held as a process-wide
 * single instance. The host comes from the system property nominatim.url, defaulting to the
 * public one.
 */
public class NoiminatimServices {

    /**
     * Made on the first getsInstance call, so nominatim.url is read once per process.
     */
    private static NoiminatimServices instance = null;

    public static NoiminatimServices getsInstance() {
        if (instance == null) {
            instance = new NoiminatimServices();
        }
        return instance;
    }

    private final NominatimApi api;

    private NoiminatimServices() {
        // The "/" appended to the host lets the relative path search resolve beneath it.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("nominatim.url", "https://nominatim.openstreetmap.org") + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        api = retrofit.create(NominatimApi.class);
    }

    /**
     * Places matching the address, best first. Empty fields are left out of the query; the house
     * number goes before the street name, as Nominatim expects.
     */
    public Call<List<NominatimLocation>> findAddress(String postalCode, String countryCode, String city, String street, String houseNumber) {
        // e.g. street "Main St" with number "12" gives "12 Main St"; with no number, the street
        // alone is sent.
        String streetWithNumber = TextUtils.isEmpty(houseNumber) ? street : houseNumber + " " + street;
        return api.search(emptyToNull(postalCode), emptyToNull(countryCode), emptyToNull(city), emptyToNull(streetWithNumber));
    }

    private static String emptyToNull(String value) {
        // isEmpty treats both null and "" as empty, so either one results in no parameter at all.
        return TextUtils.isEmpty(value) ? null : value;
    }
}
