// Stand-in for Google Maps' Polygon (play-services-maps): the map renderer needs the Play services app,
// which this host does not have, so the maps packages have stand-ins.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** An area on a map, held in that map's polygon list. */
public final class Polygon {

    private final List<LatLng> points;
    private final int strokeColor;
    private final int fillColor;

    public Polygon(List<Polygon> onMap, PolygonOptions options) {
        this.points = new ArrayList<>(options.getPoints());
        this.strokeColor = options.getStrokeColor();
        this.fillColor = options.getFillColor();
        onMap.add(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }
}
