/*
 * Loads a booking's receipt text from TphServices and lets the user e-mail it. newInstance stores
 * the company id and booking id in the arguments, and both network calls read them back from
 * there, so the fragment must be created through newInstance. The send button stays disabled until
 * a receipt has arrived. startProgress and stopProgress swap that button for the progress bar
 * while a request runs.
 */
package com.lordevia.eztaxi.fragments.helper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lordevia.appslib.animation.ProgressButtons;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezbuyerlib.fragments.NetworkFragment;
import com.lordevia.ezcorelib.eezee.model.BookingDetailReceipt;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.ezcorelib.utils.Shortcuts;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.interfaces.HelperActivityCallbacks;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shows the receipt of a booking and e-mails it, by default to the user's own address.
 */
public class BookingReceiptFragment extends NetworkFragment<HelperActivityCallbacks> {

    private static final String TAXI_COMPANY_KEY = "TAXI_COMPANY_KEY";
    private static final String BOOKING_ID_KEY = "BOOKING_ID_KEY";

    private TextView receiptView;
    private EditText emailEdit;
    private Button sendButton;
    private ProgressBar progressBar;

    public BookingReceiptFragment() {
    }

    /**
     * The ids live in the arguments Bundle, which Android restores when the fragment is recreated,
     * so they are not kept in fields.
     */
    public static Fragment newInstance(String taxiCompanyId, String bookingId) {
        BookingReceiptFragment fragment = new BookingReceiptFragment();
        Bundle args = new Bundle();
        args.putString(TAXI_COMPANY_KEY, taxiCompanyId);
        args.putString(BOOKING_ID_KEY, bookingId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_booking_receipt, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mInteractionActivity != null) {
            mInteractionActivity.setCaption(mAppContext.getString(R.string.taxi_receipt));
        }
        receiptView = view.findViewById(R.id.twReceipt);
        emailEdit = view.findViewById(R.id.etEmail);
        sendButton = view.findViewById(R.id.btnSendReceipt);
        progressBar = view.findViewById(R.id.progressBar);

        // Prefilled from the email of BuyerDataHolder's token; the field's text at the moment Send
        // is tapped is what gets used.
        emailEdit.setText(BuyerDataHolder.getInstance(mAppContext).getToken().email);
        // Stays disabled until loadReceipt succeeds, so nothing can be sent before a receipt is
        // shown.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReceipt();
            }
        });
        loadReceipt();
    }

    /**
     * The service's arguments are named the other way round; the company goes first, as in the
     * URL.
     */
    private void loadReceipt() {
        startProgress();
        TphServices.getsInstance().getBookingDetailReceipt(getArguments().getString(TAXI_COMPANY_KEY), getArguments().getString(BOOKING_ID_KEY))
                .enqueue(new FastCallback<BookingDetailReceipt>(this) {
                    @Override
                    public void onSuccess(Call<BookingDetailReceipt> call, Response<BookingDetailReceipt> response) {
                        // isAdded skips a reply that arrives after the fragment has been removed;
                        // an empty body keeps the button disabled.
                        if (isAdded() && response.body() != null) {
                            receiptView.setText(response.body().ReceiptData);
                            sendButton.setEnabled(true);
                        }
                    }
                });
    }

    private void sendReceipt() {
        startProgress();
        // The address is read when Send is tapped, so an edited address replaces the prefilled
        // one.
        TphServices.getsInstance().sendBookingDetailEmail(getArguments().getString(TAXI_COMPANY_KEY), getArguments().getString(BOOKING_ID_KEY), Shortcuts.getValue(emailEdit))
                .enqueue(new FastCallback<ResponseBody>(this) {
                    @Override
                    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only a confirmation is shown; the receipt and the address field stay as
                        // they are, so the receipt can be sent again.
                        showSuccessMsg(mAppContext.getString(R.string.receipt_sent));
                    }
                });
    }

    @Override
    protected void startProgress() {
        // sendButton is null before onViewCreated, so progress calls made before then are ignored.
        if (sendButton != null) {
            ProgressButtons.showButtonProgress(true, sendButton, progressBar);
        }
    }

    @Override
    protected void stopProgress() {
        if (sendButton != null) {
            ProgressButtons.showButtonProgress(false, sendButton, progressBar);
        }
    }
}
