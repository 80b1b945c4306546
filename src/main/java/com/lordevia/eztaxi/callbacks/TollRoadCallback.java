/*
 * Receives a single notification when DirectionCallback finds a toll step in a computed route.
 */
package com.lordevia.eztaxi.callbacks;

public interface TollRoadCallback {
    void onTollRoadPresence();
}
