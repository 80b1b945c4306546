/*
 * Binds one TaxiBooking to a set of TextViews. The constructor that takes a root view looks the
 * views up by id, and setMainBookingDetails fills in the pickup and destination addresses, company
 * name, localized pickup date, reference and a coloured status label. The no-argument constructor
 * leaves every view null, so callers must assign the public fields before binding. The optional
 * details panel is hidden once a booking is assigned or complete.
 */
package com.lordevia.eztaxi.data_holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lordevia.ezcorelib.eezee.model.BookingStatus;
import com.lordevia.ezcorelib.eezee.model.TaxiBooking;
import com.lordevia.ezcorelib.eezee.taxi.TaxiUtils;
import com.lordevia.ezcorelib.eezee.utils.ServerDateUtils;
import com.lordevia.ezcorelib.utils.DateUtils;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.services.google.addresses.utils.AddressUtils;

import java.util.Date;

import timber.log.Timber;

public class BookingViewHolder {
    public TextView addresFrom;
    public TextView addresTo;
    public TextView taxiCompany;
    public TextView status;
    public TextView date;
    public TextView reference;
    public View detailsPanel;

    /**
     * Maps the numeric status through BookingStatus.getByStatusCode to a localized string. Any
     * enum constant not listed falls to the default branch and shows the "unknown" text.
     */
    private String getStatusText(Context context, Integer statusCode) {
        String resultString;
        BookingStatus code = BookingStatus.getByStatusCode(statusCode);
        resultString = context.getResources().getString(R.string.unknown);
        switch (code) {
            case UNKNOWN:
                return context.getResources().getString(R.string.unknown);
            case CREATED:
                return context.getResources().getString(R.string.created);
            case BOOKED:
                return context.getResources().getString(R.string.booked);
            case SENT:
                return context.getResources().getString(R.string.sent);
            case ASSIGNED:
                return context.getResources().getString(R.string.assigned);
            case ASSIGNED_NO_LOCATION:
                return context.getResources().getString(R.string.assigned_no_location);
            case CANCELLED:
                return context.getResources().getString(R.string.cancelled);
            case COMPLETE:
                return context.getResources().getString(R.string.complete);
            default:
                return resultString;
        }
    }

    /**
     * Does nothing for a null booking. isOneLine selects the condensed address from AddressUtils
     * instead of the stored full address text. A missing location or address shows "-".
     */
    public void setMainBookingDetails(TaxiBooking booking, Context context, boolean isOneLine){

        if(booking != null) {

            // detailsPanel is the only view checked for null, so a layout without that panel still
            // binds.
            if(detailsPanel != null)
                detailsPanel.setVisibility(BookingStatus.isAssignedOrComplete(booking.bookingStatusCode) ? View.GONE : View.VISIBLE);

            addresFrom.setText("");
            if (booking.pickupLocation != null && booking.pickupLocation.address != null){
                if(isOneLine){
                    addresFrom.setText(AddressUtils.getOneLineAddress(booking.pickupLocation));
                }
                else {
                    addresFrom.setText(booking.pickupLocation.address);
                }
            }else{
                addresFrom.setText("-");
            }


            if (booking.destinationLocation != null && booking.destinationLocation.address != null){
                if(isOneLine){
                    addresTo.setText(AddressUtils.getOneLineAddress(booking.destinationLocation));
                }
                else {
                    addresTo.setText(booking.destinationLocation.address);
                }
            }else{
                addresTo.setText("-");
            }

            // A booking without a company shows "-" instead of a name.
            if(booking.taxiCompany != null) {
                taxiCompany.setText(booking.taxiCompany.name);
            }else {
                taxiCompany.setText("-");
            }

            // The server timestamp is parsed and shown in the device locale. If parsing returns
            // null, the date view is not updated and keeps whatever text it had before.
            Date parsedDate = ServerDateUtils.parseServerDate(booking.pickupDateTime);
            if (parsedDate != null) {
                String dateString =  DateUtils.getLocalizedDateDefAndTimeShort(parsedDate);
                date.setText(dateString);
                Timber.d("From: " + booking.pickupDateTime + "  to: " + dateString);
            }

            // The reference is set as it is, so a null reference shows an empty view.
            reference.setText(booking.bookingReference);

            status.setText(getStatusText(context, booking.bookingStatusCode));
            // The colour follows TaxiUtils.isSucceedBooking rather than the status code shown, so
            // the label's text and its colour come from separate checks.
            if(TaxiUtils.isSucceedBooking(booking))
                status.setTextColor(ContextCompat.getColor(context, R.color.option_success));
            else
                status.setTextColor(ContextCompat.getColor(context, R.color.option_failed));
        }
    }

    public BookingViewHolder(){}

    /**
     * Expects the layout to contain twAddressFrom, twAddressTo, twTaxiCompany, twStatus, twDate
     * and twReference; detailsPanel may be absent.
     */
    public BookingViewHolder(View rootView){
        addresFrom = (TextView)rootView.findViewById(R.id.twAddressFrom);
        addresTo = (TextView)rootView.findViewById(R.id.twAddressTo);
        taxiCompany = (TextView)rootView.findViewById(R.id.twTaxiCompany);
        status= (TextView)rootView.findViewById(R.id.twStatus);
        date= (TextView)rootView.findViewById(R.id.twDate);
        reference= (TextView)rootView.findViewById(R.id.twReference);
        detailsPanel = rootView.findViewById(R.id.detailsPanel);
    }
}
