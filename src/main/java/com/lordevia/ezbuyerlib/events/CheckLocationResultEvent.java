/*
 * Carries one Location as a public, unchecked field that may be null.
 */
package com.lordevia.ezbuyerlib.events;

import android.location.Location;

public class CheckLocationResultEvent {
    public Location location;

    public CheckLocationResultEvent(Location location) {
        this.location = location;
    }
}
