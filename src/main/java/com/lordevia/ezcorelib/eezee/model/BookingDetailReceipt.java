/*
 * Serializable pair of a booking id and its receipt data, mapped to BookingId and ReceiptData and
 * kept by Gson setups that require @Expose.
 */
package com.lordevia.ezcorelib.eezee.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingDetailReceipt implements Serializable{
    @SerializedName(value="BookingId")
    @Expose
    public String BookingId;
    @SerializedName(value="ReceiptData")
    @Expose
    public String ReceiptData;
}
