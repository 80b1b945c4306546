/*
 * Destination step of the fixed-price trip flow, mirroring the pickup step but reporting
 * DESTINATION as its location type and writing to the holder's destination field. On Next, a
 * missing address or one for which selectedAddressIsInsideAllowedRegion returns false shows an
 * error and stops. Otherwise mCurrentAddress is stored in BookingRequestHolder and onToSelected is
 * sent to the hosting activity. The caption and labels are set once the activity and the view
 * exist, each in its own lifecycle callback.
 */
package com.lordevia.eztaxi.fragments.maps;

import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.data_holders.BookingRequestHolder;

import timber.log.Timber;

public class FixedPriceTripToAddressFragment extends FixedPriceTripBaseFragment {

    /**
     * Same argument packing as the pickup factory: the trip id and initial address go through
     * createBundle into the fragment arguments.
     */
    public static FixedPriceTripToAddressFragment createFragment(Long fixedPriceTripId,Address initialAddress) {
        FixedPriceTripToAddressFragment answer = new FixedPriceTripToAddressFragment();
        answer.setArguments(createBundle(fixedPriceTripId,initialAddress));
        return answer;
    }

    @Override
    protected LocationType getLocationType() {
        return LocationType.DESTINATION;
    }

    @Override
    public void onCurrentLocationChanged(Location location) {
        //do nothing
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mInteractionActivity != null) {
            mInteractionActivity.setCaption(mAppContext.getString(R.string.to_location));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAddressCaption.setText(mAppContext.getString(R.string.to));

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("Saving address: "+ mCurrentAddress);
                // The null check runs before the region check, and each failure returns early,
                // leaving the destination in the holder unchanged.
                if (mCurrentAddress == null) {
                    showErrorMsg(mAppContext.getString(R.string.please_select_address));
                    return;
                }
                if (!selectedAddressIsInsideAllowedRegion()) {
                    showErrorMsg(mAppContext.getString(R.string.error_msg_select_address_only_in_region));
                    return;
                }
                // The shared singleton keeps the choice once this fragment is gone; the activity
                // callback only signals that the step is done.
                BookingRequestHolder.getInstance().destination = mCurrentAddress;
                if (mInteractionActivity!=null) {
                    mInteractionActivity.onToSelected();
                }
            }
        });

    }
}
