/*
 * Fills each list row with a saved trip's name and its two addresses, reusing a row view when the
 * list offers one. The trips are added through ArrayAdapter's own methods, and getView reads them
 * back by position.
 */
package com.lordevia.eztaxi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lordevia.ezcorelib.eezee.model.TaxiUserTrip;
import com.lordevia.eztaxi.R;

/**
 * Saved trip rows: the trip's name, pickup and destination addresses.
 */
public class TripsAdapter extends ArrayAdapter<TaxiUserTrip> {
    private final int layoutRes;

    /**
     * layoutRes is passed to the superclass and also kept here, because getView inflates it itself
     * when it builds a new row.
     */
    public TripsAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
        this.layoutRes = layoutRes;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // convertView is non-null only when ListView hands back a recycled row, so a row is
        // inflated only the first time it is needed.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        }
        TaxiUserTrip trip = getItem(position);
        ((TextView) convertView.findViewById(R.id.twTripName)).setText(trip.name);
        ((TextView) convertView.findViewById(R.id.twAddressFrom)).setText(trip.locationFrom == null ? null : trip.locationFrom.address);
        ((TextView) convertView.findViewById(R.id.twAddressTo)).setText(trip.locationTo == null ? null : trip.locationTo.address);
        return convertView;
    }
}
