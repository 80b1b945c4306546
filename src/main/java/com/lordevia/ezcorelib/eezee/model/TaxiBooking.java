/*
 * Gson model used both for the booking the app sends and the booking the server returns; Java
 * serialization also writes the nested location and company objects, so their types have to be
 * Serializable as well.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A taxi booking: the request the app sends and the booking the server returns with its status.
 * Serializable because it travels in Intents and Bundles.
 */
public class TaxiBooking implements Serializable {
    @SerializedName("Id")
    public String id;
    @SerializedName("TransactionId")
    public String transactionId;
    @SerializedName("BookingReference")
    public String bookingReference;
    @SerializedName("BookingStatus")
    public String bookingStatus;
    /**
     * Numeric form of the status next to the BookingStatus text; 0 when the key is missing.
     */
    @SerializedName("BookingStatusCode")
    public int bookingStatusCode;
    @SerializedName("PickupLocation")
    public TaxiUserLocation pickupLocation;
    @SerializedName("DestinationLocation")
    public TaxiUserLocation destinationLocation;
    @SerializedName("TaxiCompany")
    public TaxiCompany taxiCompany;
    @SerializedName("PickupNow")
    public boolean pickupNow;
    @SerializedName("PickupDateTime")
    public String pickupDateTime;
    /**
     * Holds int codes of the same type as TaxiTripOptionGroupOption.code; it starts empty so a new
     * booking can add codes at once, but a JSON null replaces it with null.
     */
    @SerializedName("SelectedBookingOptions")
    public List<Integer> selectedBookingOptions = new ArrayList<>();
    @SerializedName("MessageToDispatch")
    public String messageToDispatch;
    @SerializedName("MessageToDriver")
    public String messageToDriver;
    @SerializedName("CustomerName")
    public String customerName;
    @SerializedName("CustomerPhoneNumber")
    public String customerPhoneNumber;
    @SerializedName("ApplicationVersion")
    public String applicationVersion;
    /**
     * A double amount; with no payment keys in the reply it stays 0 and bookingPaymentReceived
     * stays false.
     */
    @SerializedName("BookingPaymentAmount")
    public double bookingPaymentAmount;
    @SerializedName("BookingPaymentReceived")
    public boolean bookingPaymentReceived;
}
