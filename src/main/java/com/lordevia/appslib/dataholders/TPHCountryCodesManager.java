/*
 * Keeps a country list and the user's chosen country in a private preferences file, reached
 * through one lazily created instance. setCountries sorts the list and stores it as JSON, and
 * every reader deserializes a fresh list from it, so the indexes used by setSelected, getSelected
 * and getSelectedCountry refer to that sorted stored order. The selection is saved as a country
 * code rather than an index and turned back into an index by searching the stored list. Lookups
 * that find nothing give index 0 or null instead of failing.
 */
package com.lordevia.appslib.dataholders;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordevia.ezcorelib.eezee.model.Country;
import com.lordevia.ezcorelib.utils.ValidationUtils;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

public class TPHCountryCodesManager {

    private static TPHCountryCodesManager instance;
    protected Context mAppContext;
    private final SharedPreferences preferences;

    protected TPHCountryCodesManager(Context appContext) {
        mAppContext = appContext.getApplicationContext();
        preferences = appContext.getSharedPreferences("CountryCodesConfiguration",
                Context.MODE_PRIVATE);
    }

    /**
     * Used by getSelected when no code has been saved; it is protected, so a subclass may override
     * it, and the empty value here usually leads getSelected to index 0.
     */
    protected String getDefaultCountryCode(){
        return "";
    }

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument.
     */
    public static TPHCountryCodesManager getInstance(Context appContext) {
        if (instance == null) {
            instance = new TPHCountryCodesManager(appContext);
        }
        return instance;
    }

    public void setCountries(List<Country> countries) {
        Gson gson = new Gson();
        if (countries != null) {
            // Sorts the caller's own list in place, so the caller sees the new order too; a null
            // list leaves the stored one untouched.
            Collections.sort(countries, new CountryComparator());
            String json = gson.toJson(countries);
            preferences.edit().putString(COUNTRIES_KEY, json).apply();
        }
    }

    private static final String COUNTRIES_KEY = "COUNTRIES_KEY";

    /**
     * Returns null until setCountries has stored a list.
     */
    public List<Country> getAllCountries() {
        List<Country> result = null;

        Gson gson = new Gson();
        String json = preferences.getString(COUNTRIES_KEY, null);

        if (json != null) {
            Type type = new TypeToken<List<Country>>() {}.getType();
            result = gson.fromJson(json, type);
        }

        return result;
    }

    public void setSelected(int idx) {
        List<Country> countries = getAllCountries();

        if(countries != null) {
            try {
                // An out-of-range index is only logged, and the previous selection stays saved.
                Country country = countries.get(idx);

                preferences.edit().putString(SELECTED_COUNTRY_CODE_KEY, country.countryCode).apply();

            } catch (IndexOutOfBoundsException ex) {
                Timber.e(ex);
            }
        }

    }

    /**
     * The first matching code wins; no stored list or no match gives 0, the same result as a match
     * on the first entry.
     */
    private int getCountryIndex(String countryCode) {
        List<Country> countries = getAllCountries();
        if (countries != null) {
            for (int i = 0; i < countries.size(); i++) {
                if (countries.get(i).countryCode != null && countries.get(i).countryCode.equals(countryCode)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public int getSelected() {
        String countryCode = preferences.getString(SELECTED_COUNTRY_CODE_KEY, "");
        if(ValidationUtils.isNullOrEmpty(countryCode))
            countryCode = getDefaultCountryCode();
        return getCountryIndex(countryCode);
    }


    public int getSelectedIdxByNumericCountryCode(String internationalCode) {

        List<Country> countries = getAllCountries();

        if (countries != null) {
            // Scans from the end, so when several countries share an international code the last
            // one is chosen; no match gives 0.
            for (int i = countries.size() - 1; i >= 0; i--) {
                if (countries.get(i).internationalCode != null && countries.get(i).internationalCode.equals(internationalCode)) {
                    return i;
                }
            }
        }

        return 0;

    }

    /**
     * Null when no list is stored or idx is out of range.
     */
    public Country getSelectedCountry(int idx) {
        List<Country> countries = getAllCountries();

        Country country = null;
        if(countries != null) {
            try {
                country = countries.get(idx);
            } catch (IndexOutOfBoundsException ex) {
                Timber.e(ex.toString());
            }
        }

        return country;
    }

    private static final String SELECTED_COUNTRY_CODE_KEY = "SELECTED_COUNTRY_CODE";

    public static String stripCountryCode(String mobileNumber, Country country) {
        // Removes the national prefix only when it is non-empty and present, e.g. a prefix "0"
        // turns "0123" into "123"; otherwise the number comes back unchanged.
        if (country != null && mobileNumber != null && (country.nationalCode != null && country.nationalCode.length() > 0) && mobileNumber.startsWith(country.nationalCode)) {
            mobileNumber = mobileNumber.substring(country.nationalCode.length());
        }
        return mobileNumber;
    }

    public class CountryComparator implements Comparator<Country> {
        @Override
        public int compare(Country country1, Country country2) {
            // Countries in use sort before those not in use; within each group the order is by
            // name, ascending.
            if (country1.inUse && !country2.inUse)
                return -1;
            if (!country1.inUse && country2.inUse)
                return 1;

            return country1.name.compareTo(country2.name);
        }
    }

}
