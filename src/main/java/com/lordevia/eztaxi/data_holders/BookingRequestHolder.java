/*
 * Lazily created, process-wide holder that gathers the parts of a taxi booking request as public
 * mutable fields shared by every caller: addresses, options, messages, pickup time and an optional
 * fixed-price trip id. clear resets every field to null so the next request starts empty. The
 * values live only in memory.
 */
package com.lordevia.eztaxi.data_holders;

import android.location.Address;

import java.util.ArrayList;
import java.util.Date;

public class BookingRequestHolder {

    private static BookingRequestHolder instance;
    public Address origin;
    public Address destination;
    public ArrayList<Integer> bookingOptions;
    public String messageToDispatch;
    public String messageToDriver;

    public Date pickupDateTime;

    public Long fixedPriceTripId;

    private BookingRequestHolder() {
    }

    public static BookingRequestHolder getInstance() {
        if (instance == null) {
            instance = new BookingRequestHolder();
        }
        return instance;
    }

    public void clear() {
        origin = null;
        destination = null;
        bookingOptions = null;
        messageToDispatch = null;
        messageToDriver = null;
        pickupDateTime = null;
        fixedPriceTripId = null;
    }
}
