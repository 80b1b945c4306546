package com.lordevia.eztaxi.interfaces;

import android.location.Address;

import com.lordevia.ezbuyerlib.interfaces.MainActivityCallbacks;
import com.lordevia.ezcorelib.eezee.model.Card;
import com.lordevia.ezcorelib.eezee.model.TaxiBooking;
import com.lordevia.ezcorelib.eezee.model.TaxiUserTrip;

/**
 * All Activity callbacks will be declared here */

public interface DashboardActivityCallbacks extends MainActivityCallbacks {
    /**
     * Implemented by the hosting activity and called from its fragments.
     */
    void setLogo();

    /**
     * Booking details can be opened from a booking id and company id or from a booking object.
     */
    void onDetailedBookingSelected(String bookingId, String companyId);
    void onDetailedBookingSelected(TaxiBooking booking);
    void onLoadBooking(TaxiBooking booking);
    void onLoadTrip(TaxiUserTrip trip);
    void onLoadPlacesPage();
    void onDetailedTripSelected(TaxiUserTrip trip);
    void onProfileAddressSelection(Address address, int addressType);
    void onProfileCardChange(Card card);
    void onLoadAddresses(Address pickup, Address destination);

    void onLoadFixedPriceTrips();
}
