package com.lordevia.eztaxi.interfaces;

import com.lordevia.ezbuyerlib.interfaces.CustomActivityCallbacks;
import com.lordevia.ezcorelib.eezee.model.TaxiUserTrip;

/**
 * All Activity callbacks will be declared here */

public interface MapsActivityCallbacks extends CustomActivityCallbacks{

    /**
     * Implemented by the hosting activity and raised by its fragments.
     */
    void onRequestModifyOrigin();
    void onRequestModifyDestination();
    void onCardAdd();
    void onFromSelected();
    void onToSelected();
    void onBookingCanceled();
    /**
     * bookingId and companyId identify the booking just made.
     */
    void onBookingMade(String bookingId, String companyId);
    void onLoadTrip(TaxiUserTrip trip);
    void onBookingDetailsClosed();
}
