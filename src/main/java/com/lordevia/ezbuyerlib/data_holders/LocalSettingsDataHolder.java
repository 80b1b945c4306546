/*
 * Stores a single preference, the distance unit, as a string in SharedPreferencesStorage behind a
 * lazily created singleton, and turns the stored value into a localized label.
 */
package com.lordevia.ezbuyerlib.data_holders;

import android.content.Context;

import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezcorelib.eezee.patterns.SharedPreferencesStorage;
import com.lordevia.ezcorelib.utils.DistanceUnitUtils;

/**
 * Settings of this device only (never sent to the backend): the distance unit, one of
 * DistanceUnitUtils.DISTANCE_MEASURE_SYSTEM, metric until the user picks another.
 */
public class LocalSettingsDataHolder extends SharedPreferencesStorage {
    private static final String DISTANCE_MEASURE_SYSTEM_KEY = "DISTANCE_MEASURE_SYSTEM_KEY";

    private static LocalSettingsDataHolder instance;

    private LocalSettingsDataHolder(Context context) {
        // Unlike BuyerDataHolder, this passes no crypto callbacks.
        super(context, "LocalSettingsDataHolder", null);
    }

    /**
     * The context of the first call builds the only instance.
     */
    public static synchronized LocalSettingsDataHolder getInstance(Context context) {
        if (instance == null) {
            instance = new LocalSettingsDataHolder(context);
        }
        return instance;
    }

    public String getDistanceMeasureSystem() {
        String system = getValueByKey(DISTANCE_MEASURE_SYSTEM_KEY);
        // Falls back without storing anything, so the key stays absent until
        // setDistanceMeasureSystem runs.
        return system != null ? system : DistanceUnitUtils.DEFAULT_SYSTEM;
    }

    public void setDistanceMeasureSystem(String measureSystem) {
        // The value is not checked against the known systems.
        saveKeyValue(DISTANCE_MEASURE_SYSTEM_KEY, measureSystem);
    }

    public String getTranslatedDistanceMeasureSystem() {
        // Reads the stored or default system, then turns it into a label.
        return translateMeasureSystem(getDistanceMeasureSystem());
    }

    /**
     * The unit's label in the app's language; an unknown system is shown as it is.
     */
    public String translateMeasureSystem(String measureSystem) {
        // equals is called on the constant, so a null argument reaches the last line and null is
        // returned.
        if (DistanceUnitUtils.METRIC_SYSTEM.equals(measureSystem)) {
            return mAppContext.getString(R.string.distance_unit_metric);
        }
        if (DistanceUnitUtils.IMPERIAL_SYSTEM.equals(measureSystem)) {
            return mAppContext.getString(R.string.distance_unit_imperial);
        }
        return measureSystem;
    }
}
