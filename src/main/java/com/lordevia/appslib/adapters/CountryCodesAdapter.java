/*
 * Lets ArrayAdapter build and recycle each row from the given resource, then replaces the row's
 * text. The closed view and the drop-down rows are formatted separately, and both follow the
 * showFullName flag fixed at construction.
 */
package com.lordevia.appslib.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lordevia.ezcorelib.eezee.model.Country;

import java.util.ArrayList;
import java.util.List;

/**
 * Country spinner. For phone numbers the closed spinner shows the dialling prefix ("+46") and the
 * open list the name with its prefix; with showFullName (addresses) both show the country's name.
 * A null list gives an empty spinner.
 */
public class CountryCodesAdapter extends ArrayAdapter<Country> {

    private final boolean showFullName;

    public CountryCodesAdapter(Context context, int resource, List<Country> countries) {
        this(context, resource, countries, false);
    }

    public CountryCodesAdapter(Context context, int resource, List<Country> countries, boolean showFullName) {
        // A null list is replaced by an empty list of the adapter's own.
        super(context, resource, countries != null ? countries : new ArrayList<Country>());
        this.showFullName = showFullName;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The cast holds only when the resource's root view is a TextView, which ArrayAdapter's
        // plain layout form also requires.
        TextView view = (TextView) super.getView(position, convertView, parent);
        Country country = getItem(position);
        if (country != null) {
            view.setText(showFullName ? country.name : "+" + country.internationalCode);
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        Country country = getItem(position);
        if (country != null) {
            // With internationalCode 44, a row reads "United Kingdom (+44)" and the closed spinner
            // reads "+44".
            view.setText(showFullName ? country.name : country.name + " (+" + country.internationalCode + ")");
        }
        return view;
    }
}
