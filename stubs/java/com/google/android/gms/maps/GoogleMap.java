// Stand-in for Google Maps' GoogleMap (play-services-maps): the real map draws through the Play
// services app, which this host does not have. This one draws nothing and keeps its markers, lines,
// areas and camera in memory, where they can be read.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    /** The zoom range of the map: the whole world to single buildings. */
    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;
    /** The map's tiles are 256 dp wide at zoom 0. */
    private static final double TILE_DP = 256;

    private final SupportMapFragment fragment;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Long presses come from touching the drawn map, and nothing is drawn here. */
    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(markers, options);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(polylines, options);
    }

    public Polygon addPolygon(PolygonOptions options) {
        return new Polygon(polygons, options);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
    }

    /**
     * A box is fitted into the map view less the padding: the camera goes to its centre at the
     * largest zoom that shows all of it. Before the view has a size the zoom stays as it was.
     */
    public void moveCamera(CameraUpdate update) {
        if (update.bounds == null) {
            camera = CameraPosition.fromLatLngZoom(update.target, update.zoom);
            return;
        }
        LatLngBounds bounds = update.bounds;
        float zoom = camera.zoom;
        View view = fragment.getView();
        if (view != null && view.getWidth() > 2 * update.padding && view.getHeight() > 2 * update.padding) {
            float density = view.getResources().getDisplayMetrics().density;
            double widthDp = (view.getWidth() - 2 * update.padding) / density;
            double heightDp = (view.getHeight() - 2 * update.padding) / density;
            double lngShare = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
            double latShare = (mercator(bounds.northeast.latitude) - mercator(bounds.southwest.latitude)) / (2 * Math.PI);
            double fit = Math.min(log2(widthDp / TILE_DP / lngShare), log2(heightDp / TILE_DP / latShare));
            zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, fit));
        }
        camera = CameraPosition.fromLatLngZoom(bounds.getCenter(), zoom);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** The markers now on the map (the map draws nothing, so this is where they are seen). */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** The lines now on the map. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /** The areas now on the map. */
    public List<Polygon> getPolygons() {
        return new ArrayList<>(polygons);
    }

    private static double mercator(double latitude) {
        double rad = Math.toRadians(latitude);
        return Math.log(Math.tan(Math.PI / 4 + rad / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }
}
