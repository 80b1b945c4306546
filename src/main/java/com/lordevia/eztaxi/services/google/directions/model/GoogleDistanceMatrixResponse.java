/*
 * Gson fills these public fields from the reply by name, so a reader takes rows by origin index,
 * then elements by destination index, and must check distance for null first.
 */
package com.lordevia.eztaxi.services.google.directions.model;

import java.util.List;

/**
 * Reply of the Distance Matrix web service: one row per origin, one element per destination.
 */
public class GoogleDistanceMatrixResponse {
    public List<Row> rows;

    public static class Row {
        public List<Element> elements;
    }

    /**
     * distance is absent when the destination cannot be reached.
     */
    public static class Element {
        public DirectionsResponse.TextValue distance;
    }
}
