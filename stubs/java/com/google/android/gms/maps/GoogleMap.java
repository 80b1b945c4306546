// Stand-in for Google Maps' GoogleMap (play-services-maps): the real map draws through the Play
// services app, which this host does not have. This one draws nothing and keeps its markers and
// lines in memory, where they can be read.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();

    GoogleMap() {
    }

    /** How the map looks: drawing only, and nothing is drawn here. */
    public void setMapType(int type) {
    }

    /** The blue dot of the device's position: drawing only, and nothing is drawn here. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /** Long presses come from touching the drawn map, and nothing is drawn here. */
    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(markers, options);
    }

    public Polyline addPolyline(PolylineOptions options) {
        // The options are dropped, so the line's points are not kept; the new Polyline gets only
        // the map's line list.
        return new Polyline(polylines);
    }

    /** An area drawn on the map: drawing only, and nothing is drawn here. */
    public void addPolygon(PolygonOptions options) {
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    /** Where the map looks: drawing only, and nothing is drawn here. */
    public void moveCamera(CameraUpdate update) {
    }

    /** The markers now on the map (the map draws nothing, so this is where they are seen). */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** The lines now on the map. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }
}
