// Stand-in for Google Maps' Polyline (play-services-maps): the map renderer needs the Play services app,
// which this host does not have, so the maps packages have stand-ins.
package com.google.android.gms.maps.model;

import java.util.List;

/** A line on a map, held in that map's polyline list until removed. */
public final class Polyline {

    private final List<Polyline> onMap;

    public Polyline(List<Polyline> onMap) {
        this.onMap = onMap;
        onMap.add(this);
    }

    public void remove() {
        onMap.remove(this);
    }
}
