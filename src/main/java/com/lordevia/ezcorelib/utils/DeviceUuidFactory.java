/*
 * Reads or creates the id once, in the constructor. getDeviceUuid then returns it without touching
 * storage. Every instance on one installation gets an equal UUID.
 */
package com.lordevia.ezcorelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id made on first use and kept in the app's preferences, so it stays the same for this
 * installation.
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";

    private final UUID uuid;

    public DeviceUuidFactory(Context context) {
        // Locks on the class so two constructors cannot both see no id and store different ones.
        synchronized (DeviceUuidFactory.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
            String id = prefs.getString(PREFS_DEVICE_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                // apply() updates the in-memory preferences at once and writes to disk later, so a
                // later read in this process already sees the id.
                prefs.edit().putString(PREFS_DEVICE_ID, id).apply();
            }
            uuid = UUID.fromString(id);
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
