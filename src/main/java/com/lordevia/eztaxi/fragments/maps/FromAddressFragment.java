/*
 * Origin step of the ordinary booking flow: it labels the map screen for the pickup side and, on
 * Next, stores the current address as origin in BookingRequestHolder before notifying the
 * activity. Unlike the fixed-price variant, there is no region check; only a missing address is
 * rejected.
 */
package com.lordevia.eztaxi.fragments.maps;

import android.os.Bundle;
import android.view.View;

import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.data_holders.BookingRequestHolder;

import timber.log.Timber;

public class FromAddressFragment extends MapAddressesFragment {

    public static final String TAG ="SelectFromAddressFragment";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mInteractionActivity!=null) {
            mInteractionActivity.setCaption(mAppContext.getString(R.string.from_location));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass has found the views, so mAddressCaption and mNextButton are
        // already set here.
        mAddressCaption.setText(mAppContext.getString(R.string.from));

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("Saving address: "+mCurrentAddress);
                // Until the arguments, a geocoding result or a helper screen supply an address,
                // this stays null and the user only sees an error; nothing is stored.
                if (mCurrentAddress == null) {
                    showErrorMsg(mAppContext.getString(R.string.please_select_address));
                    return;
                }
                BookingRequestHolder.getInstance().origin = mCurrentAddress;
                if (mInteractionActivity!=null) {
                    mInteractionActivity.onFromSelected();
                }
            }
        });
    }
}
