/*
 * Stores the point-of-interest search filter, a category string and a search radius, in shared
 * preferences as Gson JSON under two keys, and serves them through a lazily created single
 * instance. The values are loaded once, at construction. Each setter updates its field and then
 * rewrites every non-null setting; fields that are null are skipped when saving, so storage keeps
 * their earlier value.
 */
package com.lordevia.eztaxi.data_holders;

import android.content.Context;

import com.google.gson.Gson;
import com.lordevia.ezcorelib.eezee.patterns.SharedPreferencesStorage;

import java.math.BigDecimal;

public class PoiFilterHolder extends SharedPreferencesStorage {

    /**
     * getRadiusInMeters returns this value when no radius of 100 meters or more is set.
     */
    public static final int DISTANCE_TO_SEARCH_PLACES_IN_METERS = 10000;
    private static final String CATEGORIES_KEY = "CATEGORIES_KEY";
    private static final String RADIUS_KEY = "RADIUS_KEY";
    private static PoiFilterHolder instance;
    private String categories;
    /**
     * Raw stored radius, which may be null or below 100; read it through getRadiusInMeters, which
     * applies the fallback.
     */
    private Integer radiusInMeters;

    private PoiFilterHolder(Context context) {
        super(context, "PoiFilterHolder", null);
        loadSettings();
    }

    /**
     * Each value is decoded only if its key exists; a missing key leaves its field null.
     */
    private void loadSettings() {
        Gson gson = new Gson();
        String json = getValueByKey(CATEGORIES_KEY);
        if (json != null) {
            this.categories = gson.fromJson(json, String.class);
        }
        String radiusStringVal = getValueByKey(RADIUS_KEY);
        if (radiusStringVal != null) {
            this.radiusInMeters = gson.fromJson(radiusStringVal, Integer.class);
        }
    }

    private void saveSettings() {
        Gson gson = new Gson();
        if (categories != null) {
            String json = gson.toJson(categories);
            saveKeyValue(CATEGORIES_KEY, json);
        }
        if (radiusInMeters != null) {
            String json = gson.toJson(radiusInMeters);
            saveKeyValue(RADIUS_KEY, json);
        }
    }

    public static PoiFilterHolder getInstance(Context context) {
        if (instance == null) {
            instance = new PoiFilterHolder(context);
        }
        return instance;
    }

    public String getCategories() {
        return this.categories;
    }

    /**
     * Examples: null or 50 gives 10000, 100 gives 100, and 2500 gives 2500.
     */
    public int getRadiusInMeters() {
        // Radii below 100 fall back to the default search distance
        if (this.radiusInMeters == null || this.radiusInMeters.compareTo(Integer.valueOf(100)) < 0) {
            return DISTANCE_TO_SEARCH_PLACES_IN_METERS;
        }
        return this.radiusInMeters;
    }

    public void setCategories(String categories) {
        this.categories = categories;
        saveSettings();
    }

    /**
     * intValue truncates the BigDecimal toward zero, so 150.9 becomes 150. A value of 99.9 becomes
     * 99 and later reads back as the 10000 default.
     */
    public void setRadiusInMeters(BigDecimal radiusInMeters) {
        if (radiusInMeters != null) {
            this.radiusInMeters = radiusInMeters.intValue();
        } else {
            this.radiusInMeters = null;
        }
        saveSettings();
    }
}
