/*
 * Gson model of a saved trip: locations, company, option codes, messages, id, name and slot index.
 * Gson builds it through the no-argument constructor, so the empty options list remains when a
 * reply omits the key. The copy constructor duplicates a trip together with its nested objects.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A saved trip. index 1 and 2 are the dashboard slots, 0 is none. Serializable because it travels
 * in Intents and Bundles.
 */
public class TaxiUserTrip implements Serializable {
    @SerializedName("PublicId")
    public String publicId;
    @SerializedName("Name")
    public String name;
    @SerializedName("Index")
    public int index;
    @SerializedName("LocationFrom")
    public TaxiUserLocation locationFrom;
    @SerializedName("LocationTo")
    public TaxiUserLocation locationTo;
    @SerializedName("TaxiCompany")
    public TaxiCompany taxiCompany;
    @SerializedName("SelectedBookingOptions")
    public List<Integer> selectedBookingOptions = new ArrayList<>();
    @SerializedName("MessageToDispatch")
    public String messageToDispatch;
    @SerializedName("MessageToDriver")
    public String messageToDriver;

    /**
     * Required once the copy constructor exists, since Java then adds no default constructor.
     */
    public TaxiUserTrip() {
    }

    /**
     * A copy that can be changed without touching the source; null parts stay null.
     */
    public TaxiUserTrip(TaxiUserTrip trip) {
        // trip itself must not be null; strings are immutable, so sharing them is enough.
        this.publicId = trip.publicId;
        this.name = trip.name;
        this.index = trip.index;
        // Each nested object is rebuilt through its own copy constructor, so the copy never holds
        // the source's location or company objects themselves.
        this.locationFrom = trip.locationFrom != null ? new TaxiUserLocation(trip.locationFrom) : null;
        this.locationTo = trip.locationTo != null ? new TaxiUserLocation(trip.locationTo) : null;
        this.taxiCompany = trip.taxiCompany != null ? new TaxiCompany(trip.taxiCompany) : null;
        // A new ArrayList of the same Integer codes; Integers are immutable, so copying the list
        // is enough.
        this.selectedBookingOptions = trip.selectedBookingOptions != null ? new ArrayList<>(trip.selectedBookingOptions) : null;
        this.messageToDispatch = trip.messageToDispatch;
        this.messageToDriver = trip.messageToDriver;
    }
}
