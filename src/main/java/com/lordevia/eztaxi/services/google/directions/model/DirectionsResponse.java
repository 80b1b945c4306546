/*
 * Gson fills these public fields from JSON keys of the same name, except where @SerializedName
 * gives the snake_case key.
 */
package com.lordevia.eztaxi.services.google.directions.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the Directions web service: routes, each with its legs (one leg for a route without
 * waypoints) and an encoded overview polyline.
 */
public class DirectionsResponse {
    public List<Route> routes;

    public static class Route {
        public List<Leg> legs;
        /**
         * Holds the whole route as one encoded polyline string, which must be decoded into
         * coordinates before it can be drawn.
         */
        @SerializedName("overview_polyline")
        public Polyline overviewPolyline;
    }

    public static class Polyline {
        public String points;
    }

    public static class Leg {
        public TextValue distance;
        public TextValue duration;
        public List<Step> steps;
    }

    /**
     * A distance (value in metres) or a duration (value in seconds), with its display text.
     */
    public static class TextValue {
        public String text;
        /**
         * Boxed, so a missing value stays null. value is the number to calculate with, and text is
         * only for display.
         */
        public Integer value;
    }
}
