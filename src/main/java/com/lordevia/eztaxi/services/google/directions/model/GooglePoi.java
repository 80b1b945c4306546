/*
 * Gson fills the fields by name, except placeId, which the annotation reads from the JSON key
 * place_id; the coordinates sit two levels down, under geometry and then location.
 */
package com.lordevia.eztaxi.services.google.directions.model;

import com.google.gson.annotations.SerializedName;

/**
 * A place found by the nearby search. vicinity is its short address.
 */
public class GooglePoi {
    @SerializedName("place_id")
    public String placeId;
    public String name;
    public String vicinity;
    public Geometry geometry;

    public static class Geometry {
        public Location location;
    }

    public static class Location {
        public double lat;
        public double lng;
    }
}
