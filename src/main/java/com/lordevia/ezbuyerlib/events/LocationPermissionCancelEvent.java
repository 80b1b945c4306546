/*
 * Stateless marker type; an instance carries no data beyond its class.
 */
package com.lordevia.ezbuyerlib.events;

public class LocationPermissionCancelEvent {
}
