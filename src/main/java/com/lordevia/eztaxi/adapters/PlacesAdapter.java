/*
 * ArrayAdapter for TaxiUserLocation rows that filters on a snapshot of its items. The first
 * filtering copies the shown rows into allPlaces, later filterings search that copy, and
 * publishResults shows only the matches. remove and insert update the copy too.
 */
package com.lordevia.eztaxi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lordevia.ezbuyerlib.data_holders.LocalSettingsDataHolder;
import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.ezcorelib.utils.DistanceUnitUtils;
import com.lordevia.eztaxi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Places rows (saved places or points of interest): name, address and distance in the user's
 * unit. The filter keeps the rows whose name or address contains the (lower-cased) text; the
 * unfiltered rows are cached on the first filtering until clearFilterCache.
 */
public class PlacesAdapter extends ArrayAdapter<TaxiUserLocation> {
    private final int layoutRes;
    /**
     * Null until the first filtering; then the full set the filter searches.
     */
    private List<TaxiUserLocation> allPlaces;

    public PlacesAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
        this.layoutRes = layoutRes;
    }

    /**
     * Drops the cached unfiltered rows, so the next filtering starts from the rows shown now.
     */
    public void clearFilterCache() {
        // Call after refilling through clear or addAll, which leave the cache alone, so the new
        // rows become the filter source.
        allPlaces = null;
    }

    @Override
    public void remove(TaxiUserLocation place) {
        // Keeps the cache in step so the next filter text does not bring the place back.
        if (allPlaces != null) allPlaces.remove(place);
        super.remove(place);
    }

    @Override
    public void insert(TaxiUserLocation place, int index) {
        // The index counts shown rows, which may be a filtered subset, so it is clamped to the
        // cache size: index 5 into a 3-item cache appends at 3.
        if (allPlaces != null) allPlaces.add(Math.min(allPlaces.size(), index), place);
        super.insert(place, index);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        }
        // A null distance shows as empty text; otherwise the value in meters is converted by
        // DistanceUnitUtils into the system chosen in LocalSettingsDataHolder.
        TaxiUserLocation place = getItem(position);
        ((TextView) convertView.findViewById(R.id.twPlaceName)).setText(place.name);
        ((TextView) convertView.findViewById(R.id.twPlaceAddress)).setText(place.address);
        ((TextView) convertView.findViewById(R.id.twPlaceDistance)).setText(place.distance == null ? "" :
                DistanceUnitUtils.getDistanceTranslateToMetricSystem(DistanceUnitUtils.METERS,
                        LocalSettingsDataHolder.getInstance(getContext()).getDistanceMeasureSystem(), place.distance, 2));
        return convertView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<TaxiUserLocation> source;
                // performFiltering runs on a worker thread, so the cache is built and copied under
                // the adapter's lock and the search then runs on the copy.
                synchronized (PlacesAdapter.this) {
                    if (allPlaces == null) {
                        allPlaces = new ArrayList<>();
                        for (int i = 0; i < getCount(); i++) allPlaces.add(getItem(i));
                    }
                    source = new ArrayList<>(allPlaces);
                }
                // A null constraint becomes the empty string, which every non-null name or address
                // contains, so all rows with either field match.
                String text = constraint == null ? "" : constraint.toString();
                List<TaxiUserLocation> matches = new ArrayList<>();
                for (TaxiUserLocation place : source) {
                    if (contains(place.name, text) || contains(place.address, text)) matches.add(place);
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Turns off auto-notify so clear and addAll do not each redraw;
                // notifyDataSetChanged then refreshes once and turns auto-notify back on.
                setNotifyOnChange(false);
                PlacesAdapter.super.clear();
                PlacesAdapter.super.addAll((List<TaxiUserLocation>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    /**
     * A null name or address never matches; the value is lower-cased before the substring test.
     */
    private static boolean contains(String value, String text) {
        return value != null && value.toLowerCase().contains(text);
    }
}
