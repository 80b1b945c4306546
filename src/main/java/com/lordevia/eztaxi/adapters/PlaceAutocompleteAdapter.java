/*
 * Fetches address predictions from the Places SDK, limited to fixed bounds, and shows them as rows
 * with a primary and a secondary line. filter sends an asynchronous request. On success the
 * predictions list is replaced and the view refreshed; on failure the error is only logged. A row
 * click passes the whole list and the row's position to the fragment, which must implement
 * PlaceAutoCompleteInterface. predictions stays null until the first successful query, and
 * getItemCount treats null as zero.
 */
package com.lordevia.eztaxi.adapters;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.lordevia.eztaxi.R;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Adapter for showing Google Places autocomplete predictions.
 */
public class PlaceAutocompleteAdapter extends RecyclerView.Adapter<PlaceAutocompleteAdapter.PlaceViewHolder> {
    /**
     * Serves three purposes: the isAdded check in callbacks, the resources for the grey colour,
     * and the activity used for inflation.
     */
    Fragment fragment;
    /**
     * The same object as fragment. The constructor cast throws ClassCastException if the fragment
     * does not implement the interface.
     */
    PlaceAutoCompleteInterface listener;
    private PlacesClient placesClient;
    private int layoutResId;
    /**
     * Passed as a location restriction, so predictions outside these bounds are not returned.
     */
    private RectangularBounds locationBounds;

    /*
     * Callback for when a predicted place is clicked
     */
    public interface PlaceAutoCompleteInterface {
        /**
         * Receives the adapter's own list object. clearList empties that object in place, while a
         * later query replaces the field with a new list.
         */
        void onPlaceClick(ArrayList<PlaceAutocomplete> resultList, int position);
    }

    ArrayList<PlaceAutocomplete> predictions;

    public PlaceAutocompleteAdapter(Fragment fragment, int layoutResId, PlacesClient placesClient, RectangularBounds locationBounds) {
        this.fragment = fragment;
        this.layoutResId = layoutResId;
        this.placesClient = placesClient;
        this.locationBounds = locationBounds;
        listener = (PlaceAutoCompleteInterface) fragment;
    }

    /**
     * Skips the clear and the redraw when nothing is shown.
     */
    public void clearList() {
        if (predictions != null && predictions.size() > 0) {
            predictions.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Only null is skipped. An empty string still sends a request.
     */
    public void filter(String constraint) {
        if (constraint == null) {
            Timber.d("Constraint is empty for autocomplete query");
        } else {
            Timber.d("Starting autocomplete query for: " + constraint);
            // Create a new token for the autocomplete session
            AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

            // Use the builder to create a FindAutocompletePredictionsRequest
            FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                    .setLocationRestriction(locationBounds)
                    .setTypeFilter(TypeFilter.ADDRESS)
                    .setSessionToken(token)
                    .setQuery(constraint)
                    .build();
            // Listeners added without an executor run on the main thread, so the adapter can be
            // notified directly here.
            placesClient.findAutocompletePredictions(request).addOnSuccessListener(new OnSuccessListener<FindAutocompletePredictionsResponse>() {
                @Override
                public void onSuccess(FindAutocompletePredictionsResponse response) {
                    // The screen may have been left before the answer came.
                    if (!fragment.isAdded()) return;
                    // The fragment check above guards the getResources call below, which needs an
                    // attached fragment.
                    List<AutocompletePrediction> autocompletePredictions = response.getAutocompletePredictions();
                    Timber.d("Query completed. Received " + autocompletePredictions.size() + " predictions.");
                    /*
                     * Updating the predictions list.
                     */
                    ArrayList<PlaceAutocomplete> resultList = new ArrayList<>(autocompletePredictions.size());
                    // The grey ColorSpan styles the parts of the primary text that match the
                    // query. The secondary text is requested without a style.
                    for (AutocompletePrediction prediction : autocompletePredictions) {
                        resultList.add(new PlaceAutocomplete(prediction.getPlaceId(),
                                prediction.getPrimaryText(new ColorSpan(ResourcesCompat.getColor(fragment.getResources(), R.color.grey, null))),
                                prediction.getSecondaryText(null)));
                    }
                    // Results replace the previous list rather than adding to it.
                    predictions = resultList;
                    notifyDataSetChanged();


                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    Timber.e(exception, "On autocomplete predictions failure");
                    // Only an ApiException carries a status code to log.
                    if (exception instanceof ApiException) {
                        ApiException apiException = (ApiException) exception;
                        Timber.e("Place not found: " + apiException.getStatusCode());
                    }
                }
            });
        }
    }

    /**
     * predictions must be non-null and position in range, or this throws.
     */
    public PlaceAutocomplete getItem(int position) {
        return predictions.get(position);
    }

    @Override
    public int getItemCount() {
        return predictions != null ? predictions.size() : 0;
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder mPredictionHolder, final int position) {
        // Skips binding when the list has shrunk below this position.
        if (predictions.size() > position) {
            mPredictionHolder.mPrimaryText.setText(predictions.get(position).primaryText);
            mPredictionHolder.mSecondaryText.setText(predictions.get(position).secondaryText);

            // Do not show the separator for the last element
            if (position == predictions.size() - 1) {
                // Every other row shows its separator again, because recycled holders keep their
                // previous visibility.
                mPredictionHolder.mSeparatorAutocompletePlaces.setVisibility(View.GONE);
            } else {
                mPredictionHolder.mSeparatorAutocompletePlaces.setVisibility(View.VISIBLE);
            }

            // Set the click handler
            mPredictionHolder.mParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time is used, so it matches the list as it was
                    // when this row was bound.
                    listener.onPlaceClick(predictions, position);
                }
            });
        }
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The fragment must be attached, or getActivity returns null and this call throws.
        LayoutInflater layoutInflater = (LayoutInflater) fragment.getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = layoutInflater.inflate(layoutResId, parent, false);
        return new PlaceViewHolder(convertView);
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        public TextView mPrimaryText;
        public TextView mSecondaryText;
        public RelativeLayout mParentLayout;
        public View mSeparatorAutocompletePlaces;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            // The layout must give predictedRow as a RelativeLayout, or the cast fails.
            mParentLayout = (RelativeLayout) itemView.findViewById(R.id.predictedRow);
            mPrimaryText = (TextView) itemView.findViewById(R.id.twPrimaryAddress);
            mSecondaryText = (TextView) itemView.findViewById(R.id.twSecondaryAddress);
            mSeparatorAutocompletePlaces = itemView.findViewById(R.id.separatorAutocompletePlaces);
        }
    }

    public class PlaceAutocomplete {
        public CharSequence placeId;
        public CharSequence primaryText;
        public CharSequence secondaryText;

        PlaceAutocomplete(CharSequence placeId, CharSequence primaryText, CharSequence secondaryText) {
            this.placeId = placeId;
            this.primaryText = primaryText;
            this.secondaryText = secondaryText;
        }

        @Override
        public String toString() {
            // Joins the two lines with a space. Any spans are lost in toString.
            return primaryText.toString() + " " + secondaryText.toString();
        }
    }

    /**
     * Only changes the text colour when drawn. It does not affect size or layout.
     */
    class ColorSpan extends CharacterStyle {
        private final int color;

        public ColorSpan(int color) {
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
        }
    }
}
