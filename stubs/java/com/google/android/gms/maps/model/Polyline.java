// Stand-in for Google Maps' Polyline (play-services-maps): the map renderer needs the Play services app,
// which this host does not have, so the maps packages have stand-ins.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line on a map, held in that map's polyline list until removed. */
public final class Polyline {

    private final List<Polyline> onMap;
    private final List<LatLng> points;
    private final float width;
    private final int color;

    public Polyline(List<Polyline> onMap, PolylineOptions options) {
        this.onMap = onMap;
        this.points = new ArrayList<>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
        onMap.add(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        onMap.remove(this);
    }
}
