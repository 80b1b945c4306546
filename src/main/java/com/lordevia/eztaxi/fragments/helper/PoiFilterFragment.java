/*
 * Edits the two values kept in the shared PoiFilterHolder. onViewCreated copies the holder's
 * current keyword and radius into the text fields. applyFilter reads them back, trims them and
 * writes them to the same holder before it closes. Nothing is stored until Apply is tapped, so
 * leaving the screen any other way keeps the earlier filter.
 */
package com.lordevia.eztaxi.fragments.helper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lordevia.ezbuyerlib.fragments.CustomActivityFragment;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.data_holders.PoiFilterHolder;
import com.lordevia.eztaxi.interfaces.HelperActivityCallbacks;

import java.math.BigDecimal;

/**
 * Points-of-interest filter: the search keyword (categories) and radius in metres, kept in
 * PoiFilterHolder. Apply stores both and closes with RESULT_OK, so the places screen reloads its
 * points of interest.
 */
public class PoiFilterFragment extends CustomActivityFragment<HelperActivityCallbacks> {

    private EditText categoriesField;
    private EditText radiusField;

    public PoiFilterFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_poi_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mInteractionActivity != null) mInteractionActivity.setCaption(getString(R.string.taxi_poi_filter));

        PoiFilterHolder filter = PoiFilterHolder.getInstance(mAppContext);
        categoriesField = view.findViewById(R.id.etCategories);
        radiusField = view.findViewById(R.id.etRadius);
        categoriesField.setText(filter.getCategories());
        radiusField.setText(String.valueOf(filter.getRadiusInMeters()));

        view.findViewById(R.id.btnApply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilter();
            }
        });
    }

    private void applyFilter() {
        PoiFilterHolder filter = PoiFilterHolder.getInstance(mAppContext);
        // The keyword is trimmed, so text typed as "  cafe " is stored as "cafe".
        filter.setCategories(categoriesField.getText().toString().trim());
        String radius = radiusField.getText().toString().trim();
        // An empty field stores null rather than zero; otherwise the trimmed text is parsed as a
        // BigDecimal, so " 500 " becomes 500.
        filter.setRadiusInMeters(radius.isEmpty() ? null : new BigDecimal(radius));
        // The values are stored before the screen closes, so whatever reads the holder after the
        // result sees the new filter.
        if (mInteractionActivity != null) mInteractionActivity.closeActivity(true, null);
    }
}
