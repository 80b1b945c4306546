/*
 * Static helpers for taxi data: linear lookups of a location or trip in a list, status-code checks
 * on a booking, and conversions between a saved trip and a new booking in both directions. Lookups
 * return the first match or null. The conversions build new location, company and option-list
 * objects from the input.
 */
package com.lordevia.ezcorelib.eezee.taxi;

import com.lordevia.ezcorelib.eezee.model.TaxiBooking;
import com.lordevia.ezcorelib.eezee.model.TaxiCompany;
import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;
import com.lordevia.ezcorelib.eezee.model.TaxiUserTrip;
import com.lordevia.ezcorelib.eezee.utils.ServerDateUtils;
import com.lordevia.ezcorelib.utils.AmountUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaxiUtils {

    /**
     * Scans in list order and returns the first location whose type equals the given value, or
     * null if none does. A null list throws NullPointerException.
     */
    public static TaxiUserLocation findSpecificUserLocation(List<TaxiUserLocation> userLocations, int type) {
        for (TaxiUserLocation location : userLocations) {
            if (location.type == type) {
                return location;
            }
        }
        return null;
    }

    /**
     * Compares both coordinates after passing each through AmountUtils.truncate with 4, on the
     * stored and the given side alike. The first location matching on both wins, else null.
     */
    public static TaxiUserLocation findSpecificUserLocation(List<TaxiUserLocation> userLocations, double latitude, double longitude) {
        for (TaxiUserLocation location : userLocations) {
            if (AmountUtils.truncate(location.latitude, 4) == AmountUtils.truncate(latitude, 4) &&
                    AmountUtils.truncate(location.longitude, 4) == AmountUtils.truncate(longitude, 4)) {
                return location;
            }
        }
        return null;
    }

    /**
     * Matches on the trip's index field, not on list position. Returns the first match or null.
     */
    public static TaxiUserTrip findSpecificUserTrip(List<TaxiUserTrip> userTrips, int index) {
        for (TaxiUserTrip userTrip : userTrips) {
            if (userTrip.index == index) {
                return userTrip;
            }
        }
        return null;
    }

    /**
     * Codes 100, 101, 150 and 151 count as active. 100 and 101 also pass isSucceedBooking, while
     * 150 and 151 do not.
     */
    public static boolean isActiveBooking(TaxiBooking booking) {
        return booking.bookingStatusCode == 101 ||
                booking.bookingStatusCode == 100 ||
                booking.bookingStatusCode == 150 ||
                booking.bookingStatusCode == 151;
    }

    /**
     * Codes 100, 101 and 300 count as success. 300 is not treated as active.
     */
    public static boolean isSucceedBooking(TaxiBooking booking) {
        return booking.bookingStatusCode == 101 ||
                booking.bookingStatusCode == 100 ||
                booking.bookingStatusCode == 300;
    }

    /**
     * A null trip yields an empty booking rather than null. Otherwise locations and company are
     * rebuilt through their constructors, and the option list is copied so later edits to either
     * list stay separate.
     */
    public static TaxiBooking map(TaxiUserTrip userTrip) {
        TaxiBooking taxiBooking = new TaxiBooking();
        if (userTrip == null) {
            return taxiBooking;
        }
        taxiBooking.pickupLocation = new TaxiUserLocation(userTrip.locationFrom);
        taxiBooking.destinationLocation = new TaxiUserLocation(userTrip.locationTo);
        taxiBooking.taxiCompany = new TaxiCompany(userTrip.taxiCompany);
        if (userTrip.selectedBookingOptions != null) {
            taxiBooking.selectedBookingOptions = new ArrayList<>(userTrip.selectedBookingOptions);
        }
        taxiBooking.messageToDispatch = userTrip.messageToDispatch;
        taxiBooking.messageToDriver = userTrip.messageToDriver;
        // A booking built from a trip is always for immediate pickup, timed at the moment of
        // mapping.
        taxiBooking.pickupNow = true;
        taxiBooking.pickupDateTime = ServerDateUtils.serverDate(new Date());

        return taxiBooking;
    }

    /**
     * Reverse of the trip-to-booking mapping. A null booking yields an empty trip, and
     * booking-only fields such as status and pickup time are dropped.
     */
    public static TaxiUserTrip map(TaxiBooking taxiBooking) {
        TaxiUserTrip userTrip = new TaxiUserTrip();
        if (taxiBooking == null) {
            return userTrip;
        }
        userTrip.locationFrom = new TaxiUserLocation(taxiBooking.pickupLocation);
        userTrip.locationTo = new TaxiUserLocation(taxiBooking.destinationLocation);
        userTrip.taxiCompany = new TaxiCompany(taxiBooking.taxiCompany);
        if (taxiBooking.selectedBookingOptions != null) {
            userTrip.selectedBookingOptions = new ArrayList<>(taxiBooking.selectedBookingOptions);
        }
        userTrip.messageToDispatch = taxiBooking.messageToDispatch;
        userTrip.messageToDriver = taxiBooking.messageToDriver;
        // The index is always reset to 0, so callers that keep several trips must assign a
        // distinct index before findSpecificUserTrip can tell them apart.
        userTrip.index = 0;

        return userTrip;
    }
}
