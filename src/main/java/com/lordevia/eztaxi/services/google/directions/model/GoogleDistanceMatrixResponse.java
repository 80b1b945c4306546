package com.lordevia.eztaxi.services.google.directions.model;

import java.util.List;

/**
 * Reply of the Distance Matrix web service: one row per origin, one element per destination.
 */
public class GoogleDistanceMatrixResponse {
    public String status;
    public List<Row> rows;

    public static class Row {
        public List<Element> elements;
    }

    /**
     * distance and duration are absent when status is not OK.
     */
    public static class Element {
        public String status;
        public DirectionsResponse.TextValue distance;
        public DirectionsResponse.TextValue duration;
    }
}
