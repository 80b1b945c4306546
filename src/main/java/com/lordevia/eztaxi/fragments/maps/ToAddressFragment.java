/*
 * Lets the user choose the trip destination on the map and records it in the shared
 * BookingRequestHolder. Each address update from the map is written to the holder right away.
 * Pressing the button writes mCurrentAddress again, then asks the activity to move on through
 * onToSelected.
 */
package com.lordevia.eztaxi.fragments.maps;

import android.location.Address;
import android.os.Bundle;
import android.view.View;

import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.data_holders.BookingRequestHolder;

import timber.log.Timber;

/**
 * Fragment responsible to select the destination address
 */
public class ToAddressFragment extends MapAddressesFragment {

    public static final String TAG = "SelectToAddressFragment";

    public ToAddressFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mInteractionActivity != null) {
            mInteractionActivity.setCaption(mAppContext.getString(R.string.to_location));

        }
    }

    @Override
    public void onAddressUpdated(Address address) {
        super.onAddressUpdated(address);
        // Keeps the holder's destination in step with the map even before the button is pressed.
        BookingRequestHolder.getInstance().destination = address;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAddressCaption.setText(mAppContext.getString(R.string.to));
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("Saving address: " + mCurrentAddress);
                // With no address chosen the click only shows an error and does not advance.
                if (mCurrentAddress == null) {
                    showErrorMsg(mAppContext.getString(R.string.please_select_address));

                } else {
                    BookingRequestHolder.getInstance().destination = mCurrentAddress;
                    if (mInteractionActivity != null) {
                        mInteractionActivity.onToSelected();
                    }
                }
            }
        });
    }
}
