/*
 * Keeps the last known Location in memory and mirrors it to shared preferences as Gson JSON under
 * a single key, so it survives restarts. The single instance reads the stored value once, when it
 * is first created. Each non-null value passed to the setter is written back at once; a null value
 * is kept in memory only and is not written.
 */
package com.lordevia.eztaxi.data_holders;

import android.content.Context;
import android.location.Location;

import com.google.gson.Gson;
import com.lordevia.ezcorelib.eezee.patterns.SharedPreferencesStorage;

public class LastLocationHolder extends SharedPreferencesStorage {

    private static LastLocationHolder instance;
    private Location lastLocation;

    private LastLocationHolder(Context context) {
        super(context,"LastLocationFile", null);
        loadLastLocation();
    }

    /**
     * When nothing is stored, lastLocation stays null.
     */
    private void loadLastLocation() {
        Gson gson = new Gson();
        String json = getValueByKey("LastLocationHolder");
        if(json != null) {
            this.lastLocation = gson.fromJson(json, Location.class);
        }
    }

    private void saveLastLocation() {
        Gson gson = new Gson();
        if(lastLocation != null) {
            String json = gson.toJson(lastLocation);
            saveKeyValue("LastLocationHolder", json);
        }
    }

    public static LastLocationHolder getInstance(Context context){
        if(instance == null){
            instance = new LastLocationHolder(context);
        }
        return instance;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(Location lastLocation) {
        this.lastLocation = lastLocation;
        saveLastLocation();
    }
}
