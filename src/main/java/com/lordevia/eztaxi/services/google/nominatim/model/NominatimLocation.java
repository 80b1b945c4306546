/*
 * Gson model keeping only each result's coordinates; other fields in the reply are ignored.
 */
package com.lordevia.eztaxi.services.google.nominatim.model;

/**
 * A place found by Nominatim. The service sends the coordinates as strings; Gson reads them as
 * numbers.
 */
public class NominatimLocation {
    public double lat;
    public double lon;
}
