/*
 * Drives the last step of a taxi booking: it shows origin, destination, pickup time, trip options,
 * instructions, price and saved cards, fetches a price, and submits the booking. The request and
 * the company come from the shared BookingRequestHolder and SelectedTaxiCompanyHolder, and
 * address, time and option changes are written back into that request. On confirm, validateBooking
 * and a dialog lead to submitBooking, which builds pendingBooking. Without a card it sends the
 * booking at once. With a card it asks for the password, refreshes the token, runs the card
 * transaction and sends the booking once TransactionConfirmationCallback or
 * D3SAuthorizationListener reports payment. showProgress and hideProgress bracket each of these
 * network steps.
 */
package com.lordevia.eztaxi.fragments.maps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lordevia.appslib.animation.ProgressButtons;
import com.lordevia.appslib.animation.ProgressDialogs;
import com.lordevia.appslib.patterns.NonScrollableListView;
import com.lordevia.appslib.patterns.OnSingleClickListener;
import com.lordevia.appslib.popups.DatePickerManager;
import com.lordevia.appslib.utils.AppUtils;
import com.lordevia.appslib.utils.SoftKeyboardUtils;
import com.lordevia.ezarchetypelib.db.ContractExtKt;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezbuyerlib.dialogs.DialogBox;
import com.lordevia.ezcorelib.eezee.model.Buyer;
import com.lordevia.ezcorelib.eezee.model.Card;
import com.lordevia.ezcorelib.eezee.model.TaxiBooking;
import com.lordevia.ezcorelib.eezee.model.TaxiBookingNewStatus;
import com.lordevia.ezcorelib.eezee.model.TaxiCompany;
import com.lordevia.ezcorelib.eezee.model.TaxiTripPrice;
import com.lordevia.ezcorelib.eezee.model.Token;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.ezcorelib.eezee.taxi.TaxiUtils;
import com.lordevia.ezcorelib.eezee.utils.ServerDateUtils;
import com.lordevia.ezcorelib.utils.DateUtils;
import com.lordevia.ezcorelib.utils.ValidationUtils;
import com.lordevia.eztaxi.R;
import com.lordevia.eztaxi.activities.HelperActivity;
import com.lordevia.eztaxi.adapters.BookingCardsAdapter;
import com.lordevia.eztaxi.adapters.BookingOptionViewAdapter;
import com.lordevia.eztaxi.callbacks.DirectionCallback;
import com.lordevia.eztaxi.callbacks.TollRoadCallback;
import com.lordevia.eztaxi.data.db.model.FixedPriceTripModel;
import com.lordevia.eztaxi.data_holders.BookingRequestHolder;
import com.lordevia.eztaxi.data_holders.SelectedTaxiCompanyHolder;
import com.lordevia.eztaxi.di.loginjector.Injector;
import com.lordevia.eztaxi.intent_services.FetchAddressIntentService;
import com.lordevia.eztaxi.receivers.AddressResultReceiver;
import com.lordevia.eztaxi.services.google.addresses.utils.AddressUtils;
import com.lordevia.eztaxi.services.google.directions.service.GoogleServices;
import com.lordevia.eztaxi.utils.BookingOptionsUtils;
import com.lordevia.eztaxi.utils.LocationUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Implements TollRoadCallback so the DirectionCallback created in requestDirections can flag a
 * toll road, which switches confirmBooking to the toll warning dialog.
 */
public class BookingConfirmationFragment extends GeoLocationFragment implements TollRoadCallback {

    /**
     * Holds this fragment for the options-panel listener, where a bare this would mean the
     * anonymous listener.
     */
    private Fragment thisFragment;
    private View dateTimePanel, pricePanel, bookingOptionsPanel, addCardPanel;
    private TextView addressFromView, addressToView, dateTimeView, priceAmountView, priceCurrencyView;
    private EditText specialInstructionsEdit;
    private Button confirmButton;
    private ProgressBar priceProgressBar;
    private TaxiCompany selectedCompany;
    private BookingRequestHolder bookingRequest;
    private NonScrollableListView bookingOptionsList, cardsList;
    private BookingCardsAdapter cardsAdapter;
    private BookingOptionViewAdapter bookingOptionsAdapter;
    /**
     * Pickup time on screen, set only through displayPickupDateTime; buildBooking marks the
     * booking as scheduled whenever it is non-null.
     */
    private Date pickupDateTime;
    /**
     * Price and currency from the latest price fetch; buildBooking copies bookingPrice into the
     * booking and processCardTransaction charges both. A failed server quote resets the price to
     * 0, which validatePayment then rejects.
     */
    private String currencySymbol;
    private double bookingPrice;
    private boolean hasTollRoad;
    /**
     * Card for the current payment attempt; set in submitBooking and cleared by hideProgress after
     * each attempt, so every submit reads it again from the list.
     */
    private Card selectedCard;
    /**
     * Booking built by submitBooking and kept until payment finishes, so onPaymentCompleted sends
     * the very booking, with the same id, that was priced and paid.
     */
    private TaxiBooking pendingBooking;
    private Dialog progressDialog;

    /**
     * Holds the fixed-price lookup; cleared in onPause, which drops a lookup still in flight.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public BookingConfirmationFragment() {
    }

    /**
     * Logs in again with the stored user name and the entered password. Only a successful login
     * stores the new token and moves on to processCardTransaction. A rejected password shows the
     * server's error, and a failed call only logs; both dismiss the progress opened in
     * payWithCard.
     */
    private void verifyPasswordThenPay(String password) {
        Timber.d("Pay with card. Check user password");
        TphServices.getsInstance().loginWithPassword(BuyerDataHolder.getInstance(mAppContext).getToken().userName, password)
                .enqueue(new FastCallback<Token>(this) {
                    @Override
                    public void onResponse(Call<Token> call, Response<Token> response) {
                        if (response.isSuccessful()) {
                            BuyerDataHolder.getInstance(mAppContext).setToken(response.body());
                            Timber.d("Pay with card. Password ok, refresh token.");
                            processCardTransaction();
                        } else {
                            Timber.e("Pay with card. User password incorrect. ");
                            showInfoMsg(getString(R.string.error), getErrorMsg(response));
                            hideProgress();
                        }
                    }

                    @Override
                    public void onFailure(Call<Token> call, Throwable t) {
                        super.onFailure(call, t);
                        Timber.e( "Pay with card. Check user password failed. ");
                        hideProgress();
                    }

                    @Override
                    public void onSuccess(Call<Token> call, Response<Token> response) {

                    }

                });
    }

    private void bindPanelClicks(View view) {
        view.findViewById(R.id.panelOrigin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestModifyOrigin();
            }
        });

        view.findViewById(R.id.panelDestination).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestModifyDestination();
            }
        });
    }

    /**
     * Fills the card list from the buyer's saved cards and preselects the primary card, or the
     * first one; submitBooking later reads the selected index. A tapped row only moves the
     * selection, and adding a card is left to the activity.
     */
    private void setupCards() {
        cardsAdapter = new BookingCardsAdapter(mAppContext, R.layout.row_booking_card);
        cardsList.setAdapter(cardsAdapter);
        cardsAdapter.addAll(BuyerDataHolder.getInstance(mAppContext).mBuyerInfo.cards);
        cardsAdapter.selectPrimaryOrFirstCard();
        cardsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cardsAdapter.setSelectedIndex(position);
                cardsAdapter.notifyDataSetChanged();
            }
        });

        addCardPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInteractionActivity != null) {
                    mInteractionActivity.onCardAdd();
                }
            }
        });
    }

    /**
     * Hides the options panel when no company is selected or the company has no option groups, so
     * nothing is offered that the company cannot accept.
     */
    private void setupBookingOptions() {
        if (selectedCompany == null || selectedCompany.tripOptionGroups.isEmpty()) {
            bookingOptionsPanel.setVisibility(View.GONE);
            return;
        }

        bookingOptionsPanel.setVisibility(View.VISIBLE);
        bookingOptionsAdapter = new BookingOptionViewAdapter(mAppContext, R.layout.row_booking_option_view);
        bookingOptionsList.setAdapter(bookingOptionsAdapter);

        // Rows combine the company's option groups with the options already chosen in the request.
        bookingOptionsAdapter.addAll(BookingOptionsUtils.getOptionsViews(selectedCompany.tripOptionGroups, bookingRequest.bookingOptions));
    }

    private void setupPickupDateTime() {
        // With no pickup time in the request the default is now plus 15 minutes; it is shown but
        // not written to the request until the user picks a time.
        if (bookingRequest.pickupDateTime == null)
            displayPickupDateTime(DateUtils.addMinutesToDate(new Date(), 15));
        else
            displayPickupDateTime(bookingRequest.pickupDateTime);

        dateTimePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerManager.getInstance().getDateAndTime(getActivity(), pickupDateTime, new DatePickerManager.OnDateSetCallback() {
                    @Override
                    public void onDateSet(Date date) {
                        bookingRequest.pickupDateTime = date;
                        displayPickupDateTime(date);
                        // As in requestDirections, a price needs a company.
                        if (selectedCompany != null) {
                            refreshPrice();
                        }
                    }
                });
            }
        });
    }

    /**
     * Instructions reach the request only when the field loses focus; buildBooking reads the field
     * directly, so a booking built while the field still has focus gets the latest text anyway.
     */
    private void setupSpecialInstructions() {
        specialInstructionsEdit.setText(bookingRequest.messageToDispatch);
        specialInstructionsEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    bookingRequest.messageToDriver = specialInstructionsEdit.getText().toString();
                    bookingRequest.messageToDispatch = specialInstructionsEdit.getText().toString();
                    SoftKeyboardUtils.hideKeyboard(mAppContext, v);
                }
            }
        });
    }

    /**
     * Both dialogs lead to submitBooking on OK; the toll variant also has a cancel button, which
     * tells the activity that the booking was cancelled.
     */
    private void confirmBooking() {
        if (!validateBooking()) return;

        if (hasTollRoad) {
            new DialogBox.Builder(getActivity(), DialogBox.TYPE_CONFIRMATION)
                    .setCaption(getResources().getString(R.string.trip_has_toll_road_warning))
                    .setCancelButtonText(getResources().getString(R.string.cancel))
                    .setOkButtonText(getResources().getString(R.string.accept))
                    .setCallback(new DialogBox.AlertBoxWithCancelCallbacks() {
                        @Override
                        public void onOk(String data) {
                            submitBooking();
                        }

                        @Override
                        public void onCancel() {
                            mInteractionActivity.onBookingCanceled();
                        }
                    })
                    .build().show();
        } else {
            new DialogBox.Builder(getActivity(), DialogBox.TYPE_MSG)
                    .setCaption(getString(R.string.submit_booking))
                    .setCallback(new DialogBox.AlertBoxCallbacks() {
                        @Override
                        public void onOk(String data) {
                            submitBooking();
                        }
                    })
                    .build()
                    .show();
        }
    }

    /**
     * Called once payment succeeds, either at once or after D3SDialog authorization; marks the
     * pending booking as paid and sends it with the transaction id as its payment reference.
     */
    final void onPaymentCompleted(String paymentId) {
        pendingBooking.bookingPaymentReceived = true;
        submitBookingToServer(paymentId);
    }

    /**
     * Undoes showProgress by dismissing the dialog and re-enabling up navigation and the confirm
     * button. It also forgets the selected card.
     */
    final void hideProgress() {
        if (progressDialog != null) progressDialog.dismiss();
        selectedCard = null;
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        confirmButton.setEnabled(true);
    }

    /**
     * Builds a new TaxiBooking with a fresh random id on every call, so each price request and
     * each submit carries its own id.
     */
    private TaxiBooking buildBooking() {
        TaxiBooking booking = new TaxiBooking();
        booking.applicationVersion = AppUtils.getAppsVersionName(mAppContext);
        booking.id = UUID.randomUUID().toString();

        if (BuyerDataHolder.getInstance(mAppContext).mBuyerInfo != null && BuyerDataHolder.getInstance(mAppContext).mBuyerInfo.buyer != null) {
            Buyer buyer = BuyerDataHolder.getInstance(mAppContext).mBuyerInfo.buyer;
            // The two name parts are always joined by a space, even when one is missing: FirstName
            // null and LastName "Doe" give " Doe".
            booking.customerName = (ValidationUtils.isNullOrEmpty(buyer.FirstName) ? "" : buyer.FirstName) + " " + (ValidationUtils.isNullOrEmpty(buyer.LastName) ? "" : buyer.LastName);
        } else {
            booking.customerName = "";
        }

        if (!ValidationUtils.isNullOrEmpty(BuyerDataHolder.getInstance(mAppContext).getToken().phoneNumber))
            booking.customerPhoneNumber = BuyerDataHolder.getInstance(mAppContext).getToken().phoneNumber;

        booking.pickupLocation = LocationUtils.addressToTaxiUserLocation(bookingRequest.origin);
        booking.destinationLocation = LocationUtils.addressToTaxiUserLocation(bookingRequest.destination);
        // Defaults to an immediate pickup and switches to a scheduled one only when a pickup time
        // is known, sent in server date form.
        booking.pickupNow = true;

        if (pickupDateTime != null) {
            booking.pickupDateTime = ServerDateUtils.serverDate(pickupDateTime);
            booking.pickupNow = false;
        }

        booking.messageToDispatch = specialInstructionsEdit.getText().toString();
        booking.messageToDriver = specialInstructionsEdit.getText().toString();

        // Options are copied into a new list, so later edits to the request's list do not change
        // this booking.
        if (bookingRequest.bookingOptions != null)
            booking.selectedBookingOptions = new ArrayList<>(bookingRequest.bookingOptions);

        // Carries whatever the last price fetch left: 0 if no quote has come back or the last one
        // failed.
        booking.bookingPaymentAmount = bookingPrice;
        return booking;
    }

    /**
     * Sends pendingBooking to the selected company with the transaction id, which is null when no
     * card payment was made. On success the activity gets the booking id and company id; every
     * outcome dismisses the progress.
     */
    private void submitBookingToServer(final String transactionId) {

        Timber.d("makeBookingOnServer. start ");
        showProgress(getString(R.string.making_booking));
        pendingBooking.transactionId = transactionId;
        TphServices.getsInstance().addTaxiBookingForTaxiCompany(pendingBooking, selectedCompany.publicId)
                .enqueue(new FastCallback<TaxiBookingNewStatus>(this) {
                    @Override
                    public void onResponse(Call<TaxiBookingNewStatus> call, Response<TaxiBookingNewStatus> response) {
                        super.onResponse(call, response);
                        hideProgress();
                    }

                    @Override
                    public void onFailure(Call<TaxiBookingNewStatus> call, Throwable t) {
                        super.onFailure(call, t);
                        hideProgress();
                    }

                    @Override
                    public void onSuccess(Call<TaxiBookingNewStatus> call, Response<TaxiBookingNewStatus> response) {
                        // Only a body with isSuccess true hands control to the activity; otherwise
                        // the user stays on this screen.
                        if (response.body().isSuccess) {
                            Timber.d("makeBookingOnServer. success ");
                            mInteractionActivity.onBookingMade(pendingBooking.id, selectedCompany.publicId);
                        }
                        Timber.d("makeBookingOnServer. finish ");

                        hideProgress();
                    }
                });
    }

    private void requestModifyDestination() {
        if (mInteractionActivity != null) mInteractionActivity.onRequestModifyDestination();
    }

    private void requestModifyOrigin() {
        if (mInteractionActivity != null) mInteractionActivity.onRequestModifyOrigin();
    }

    /**
     * Checks the card and price first, then asks for the password in a dialog; OK opens the
     * progress dialog and starts the password check.
     */
    private void payWithCard() {
        Timber.d("Pay with card");
        if (!validatePayment()) {
            return;
        }
        Timber.d("Pay with card. Validation passed");

        new DialogBox.Builder(getActivity(), DialogBox.TYPE_PASSWORD)
                .setCaption(getString(R.string.continue_payment))
                .setSubCaption(getString(R.string.continue_payment_desc))
                .setData("")
                .setCallback(new DialogBox.AlertBoxCallbacks() {
                                 @Override
                                 public void onOk(String data) {
                                     showProgress(getString(R.string.processing_payment));
                                     verifyPasswordThenPay(data);
                                 }
                             }
                ).build()
                .show();
    }

    /**
     * Charges bookingPrice in currencySymbol to the selected card under a new random transaction
     * id; the callback keeps that id, so the booking sent after payment carries it.
     */
    private void processCardTransaction() {
        Timber.d("Pay with card. Process transaction");

        String transactionId = UUID.randomUUID().toString();

        TphServices.getsInstance().taxiTransactionRequest(
                selectedCompany.publicId,
                bookingPrice,
                currencySymbol,
                transactionId,
                BuyerDataHolder.getInstance(mAppContext).getToken().phoneNumber,
                getString(R.string.eezee_taxi_booking),
                selectedCard.publicId).enqueue(new TransactionConfirmationCallback(this, this, transactionId));
    }

    /**
     * A fixed-price trip id in the request takes its price from the local repository; otherwise
     * the server is asked for a quote.
     */
    private void refreshPrice() {
        if (BookingRequestHolder.getInstance().fixedPriceTripId != null) {
            fetchFixedPrice();
        } else {
            fetchTripPrice();
        }
    }

    /**
     * Shows the panel spinner and sends a booking built from the current screen state to get a
     * quote; the spinner is hidden as soon as any answer arrives.
     */
    private void fetchTripPrice() {
        ProgressButtons.showViewProgress(true, pricePanel, priceProgressBar);
        TphServices.getsInstance().getTaxiTripPriceForCompany(TaxiUtils.map(buildBooking()), selectedCompany.publicId)
                .enqueue(new FastCallback<TaxiTripPrice>(this) {
                    @Override
                    public void onResponse(Call<TaxiTripPrice> call, Response<TaxiTripPrice> response) {
                        ProgressButtons.showViewProgress(false, pricePanel, priceProgressBar);
                        // The fragment may have left its activity while waiting, and getString
                        // would then throw, so the answer is dropped.
                        if (!isAdded()) return;

                        if (!response.isSuccessful()) {
                            // The earlier price no longer applies and is not charged.
                            bookingPrice = 0;
                            priceAmountView.setText("");
                            priceCurrencyView.setText(getString(R.string.no_data));
                        } else {
                            currencySymbol = response.body().currencySymbol;
                            bookingPrice = response.body().price;
                            priceAmountView.setText(String.valueOf(bookingPrice));
                            priceCurrencyView.setText(currencySymbol);
                        }
                    }

                    @Override
                    public void onSuccess(Call<TaxiTripPrice> call, Response<TaxiTripPrice> response) {
                    }
                });
    }

    /**
     * Reads the fixed-price trip on an IO thread and applies it on the main thread; a trip without
     * a price, or an error, leaves the previous price and labels as they were.
     */
    private void fetchFixedPrice() {
        disposables.add(
                ContractExtKt.single(Injector.Companion.invoke().fixedPriceTripsRepo(), BookingRequestHolder.getInstance().fixedPriceTripId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<FixedPriceTripModel>() {
                                       @Override
                                       public void accept(FixedPriceTripModel model) throws Exception {
                                           if(model.getPrice() != null) {
                                               currencySymbol = model.getCurrencySymbol();
                                               bookingPrice = model.getPrice();
                                               priceCurrencyView.setText(currencySymbol);
                                               priceAmountView.setText(String.valueOf(bookingPrice));
                                           }
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                    }
                                }));
    }

    /**
     * Every pickup-time change passes through here, so pickupDateTime and its label always agree.
     */
    private void displayPickupDateTime(Date date) {
        pickupDateTime = date;
        dateTimeView.setText(DateUtils.getLocalizedDateDefAndTimeShort(date));
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_booking_confirmation;
    }

    /**
     * Sets the screen caption and the titles of the four section headers, which reuse one header
     * layout and so share the section_name id.
     */
    private void setSectionHeaders(View parentView) {
        mInteractionActivity.setCaption(mAppContext.getString(R.string.booking_confirmation));

        TextView sectionName = parentView.findViewById(R.id.headerAdditionalOptions).findViewById(R.id.section_name);
        sectionName.setText(getResources().getString(R.string.additional_options));

        sectionName = parentView.findViewById(R.id.headerSpecialInstructions).findViewById(R.id.section_name);
        sectionName.setText(getResources().getString(R.string.special_instructions));

        sectionName = parentView.findViewById(R.id.headerPrice).findViewById(R.id.section_name);
        sectionName.setText(getResources().getString(R.string.price_));

        sectionName = parentView.findViewById(R.id.headerPayWith).findViewById(R.id.section_name);
        sectionName.setText(getResources().getString(R.string.pay_with));
    }

    @Override
    protected void startProgress() {
    }

    @Override
    protected void stopProgress() {
    }

    /**
     * Needs both ends. It refreshes the price when a company is set, puts a marker at the origin,
     * and asks for directions, whose callback can report a toll road back to this fragment.
     */
    private void requestDirections() {
        if (!hasDestination()) return;
        if (!hasOrigin()) return;

        if(selectedCompany != null){
            refreshPrice();
        }

        LatLng start = new LatLng(bookingRequest.origin.getLatitude(), bookingRequest.origin.getLongitude());
        LatLng end = new LatLng(bookingRequest.destination.getLatitude(), bookingRequest.destination.getLongitude());
        addMarkerOnMap(new MarkerOptions().position(start));
        GoogleServices.getsInstance().getDirections(start, end, mAppContext).enqueue(
                new DirectionCallback(this, this, start, end, this));
    }

    // Transparent overlay over the map that keeps the scroll view from stealing map touch gestures
    private void addTouchOverlay() {
        // Colour resource looked up by name in the app package, used as the overlay image.
        int resId = getResources().getIdentifier("transparent", "color", getActivity().getPackageName());
        ImageView imageView = new ImageView(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(resId);

        final ScrollView scrollView = getView().findViewById(R.id.mainScrollView);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN and MOVE stop the scroll view from intercepting and return false, so the
                // map below still receives the gesture; UP gives scrolling back to the scroll
                // view.
                switch (event.getAction()) {
                    case (MotionEvent.ACTION_DOWN):
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        return false;
                    case (MotionEvent.ACTION_UP):
                        scrollView.requestDisallowInterceptTouchEvent(false);
                        return true;
                    case (MotionEvent.ACTION_MOVE):
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        return false;
                    default:
                        return true;
                }
            }
        });

        ((RelativeLayout) getView().findViewById(R.id.mapFragmentContainer)).addView(imageView);
    }

    /**
     * Request code 5 matches the one passed when opening the options screen in onViewCreated. On
     * success the option rows are rebuilt from the request, and the price is refreshed because the
     * quote request includes the options.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            bookingOptionsAdapter.clear();
            bookingOptionsAdapter.addAll(BookingOptionsUtils.getOptionsViews(selectedCompany.tripOptionGroups, bookingRequest.bookingOptions));
            bookingOptionsAdapter.notifyDataSetChanged();
            refreshPrice();
        }
    }

    /**
     * Retained across configuration changes, so the pending booking, price and card state survive
     * a rotation; the request and the company are read from their holders once here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        bookingRequest = BookingRequestHolder.getInstance();
        selectedCompany = SelectedTaxiCompanyHolder.getInstance(mAppContext).getSelectedCompany();

    }

    /**
     * Fills each missing end from the current location, first with a coordinate-only address and
     * later with a street address, then requests directions. For example, with the origin set and
     * the destination null, only the destination becomes the current location.
     */
    @Override
    public void onCurrentLocationChanged(Location location) {
        super.onCurrentLocationChanged(location);

        boolean requestDirection = false;

        // A latitude or longitude of exactly 0 counts as unset.
        if (bookingRequest.origin == null || bookingRequest.origin.getLatitude() == 0 || bookingRequest.origin.getLongitude() == 0) {
            fetchOriginAddress(location);
            requestDirection = true;
        }
        if (bookingRequest.destination == null || bookingRequest.destination.getLatitude() == 0 || bookingRequest.destination.getLongitude() == 0) {
            fetchDestinationAddress(location);
            requestDirection = true;
        }
        if (requestDirection) {
            requestDirections();
        }
    }

    /**
     * Stores a coordinate-only address at once, so hasDestination is true and directions can use
     * it; the reverse-geocoded address later replaces it and updates the label. The Handler binds
     * to the calling thread's looper, so the result is delivered there.
     */
    private void fetchDestinationAddress(Location location) {
        bookingRequest.destination = LocationUtils.addressFromCoordinates(location.getLatitude(), location.getLongitude());

        FetchAddressIntentService.startIntentService(getActivity(),
                new AddressResultReceiver(new Handler(), new AddressResultReceiver.AddressReceiverCallbacks() {
                    @Override
                    public void onAddressUpdated(Address address) {
                        bookingRequest.destination = address;
                        addressToView.setText(AddressUtils.getOneLineAddress(address));
                    }
                }), location);
    }

    /**
     * Works like fetchDestinationAddress, but fills the origin and its label.
     */
    private void fetchOriginAddress(Location location) {
        bookingRequest.origin = LocationUtils.addressFromCoordinates(location.getLatitude(), location.getLongitude());

        FetchAddressIntentService.startIntentService(getActivity(),
                new AddressResultReceiver(new Handler(), new AddressResultReceiver.AddressReceiverCallbacks() {
                    @Override
                    public void onAddressUpdated(Address address) {
                        bookingRequest.origin = address;
                        addressFromView.setText(AddressUtils.getOneLineAddress(address));
                    }
                }), location);
    }


    /**
     * Builds pendingBooking first, so both paths send the same booking.
     */
    private void submitBooking() {
        pendingBooking = buildBooking();

        // Only a selected index above 0 goes through card payment; any other index sends the
        // booking with no transaction id.
        int selectedCardIndex = cardsAdapter.getSelectedIndex();
        if (selectedCardIndex > 0) {
            //user has chosen card to pay
            selectedCard = cardsAdapter.getItem(cardsAdapter.getSelectedIndex());
            payWithCard();
        } else {
            submitBookingToServer(null);
        }

    }

    /**
     * Checks, in order, both addresses, a selected company in the holder and the buyer details,
     * and shows the first reason that fails.
     */
    private boolean validateBooking() {
        if (hasOrigin() && hasDestination()) {
            if (SelectedTaxiCompanyHolder.getInstance(mAppContext).getSelectedCompany() != null) {
                if (BuyerDataHolder.getInstance(mAppContext).mBuyerInfo != null && BuyerDataHolder.getInstance(mAppContext).mBuyerInfo.buyer != null) {

                    return true;
                } else {
                    showErrorMsg(mAppContext.getString(R.string.buyer_info_is_missing));
                    return false;
                }
            } else {
                showErrorMsg(mAppContext.getString(R.string.taxi_company_not_selected));
                return false;
            }
        } else {
            showErrorMsg(mAppContext.getString(R.string.please_select_address));
            return false;
        }
    }

    /**
     * Rejects a missing card, a price below 1 (for example 0 after a failed quote, or 0.5) or an
     * empty currency, so no charge is attempted while the price is unknown.
     */
    private boolean validatePayment() {
        if (selectedCard == null) {
            showInfoMsg(getString(R.string.card_not_selected));
            Timber.e("validateCardPriceAndToken. invalid card ");
            return false;
        } else if (bookingPrice < 1 || ValidationUtils.isNullOrEmpty(currencySymbol)) {
            showInfoMsg(getString(R.string.price_not_known));
            Timber.e("validateCardPriceAndToken. mBookingPrice: " + bookingPrice + " mBookingCurrency: " + currencySymbol);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Adds the map overlay, then requests directions if both ends are known; otherwise it starts
     * location updates, which reach onCurrentLocationChanged to fill the missing ends.
     */
    @Override
    public void onGoogleApiConnected(@Nullable Bundle bundle) {
        addTouchOverlay();

        if (hasDestination() && hasOrigin()) {
            requestDirections();
        } else {
            mCurrentLocationService.createLocationRequest();
        }
    }

    private boolean hasDestination() {
        return bookingRequest.destination != null;
    }

    /**
     * An Address with no lines reports a max line index of -1, meaning only coordinates are known,
     * so it is reverse geocoded again.
     */
    private void refreshDestinationIfNeeded() {
        if (hasDestination()) {
            if (bookingRequest.destination.getMaxAddressLineIndex() < 0) {
                fetchDestinationAddress(LocationUtils.getLocation(bookingRequest.destination));
            }
        }
    }

    private boolean hasOrigin() {
        return bookingRequest.origin != null;
    }

    private void refreshOriginIfNeeded() {
        if (hasOrigin()) {
            if (bookingRequest.origin.getMaxAddressLineIndex() < 0) {
                fetchOriginAddress(LocationUtils.getLocation(bookingRequest.origin));
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        disposables.clear();
    }

    /**
     * Reverse geocoding of coordinate-only ends starts before the labels are set; the labels show
     * what is known now and update when the street address arrives.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshOriginIfNeeded();
        refreshDestinationIfNeeded();
        addressFromView.setText(hasOrigin() ? AddressUtils.getOneLineAddress(bookingRequest.origin) : "");
        addressToView.setText(hasDestination() ? AddressUtils.getOneLineAddress(bookingRequest.destination) : "");
    }

    /**
     * Reported by the directions callback; from then on confirmBooking shows the toll warning.
     */
    @Override
    public void onTollRoadPresence() {
        hasTollRoad = true;
    }

    /**
     * Binds views and listeners. The view must exist before any price fetch, because buildBooking
     * reads the instructions field.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        thisFragment = this;

        setSectionHeaders(view);

        addressFromView = view.findViewById(R.id.twAddressFrom);
        addressToView = view.findViewById(R.id.twAddressTo);
        dateTimeView = view.findViewById(R.id.twDateTime);
        dateTimePanel = view.findViewById(R.id.panelDateTime);
        bookingOptionsList = view.findViewById(R.id.listViewBookingOptions);
        bookingOptionsPanel = view.findViewById(R.id.panelBookingOptions);
        specialInstructionsEdit = view.findViewById(R.id.etSpecialInstr);
        pricePanel = view.findViewById(R.id.panelPrice);
        priceAmountView = view.findViewById(R.id.twPriceAmount);
        priceCurrencyView = view.findViewById(R.id.twPriceCurrency);
        priceProgressBar = view.findViewById(R.id.progressBarPrice);
        cardsList = view.findViewById(R.id.listviewBookingCards);
        addCardPanel = view.findViewById(R.id.panelAddCard);
        confirmButton = view.findViewById(R.id.btnConfirm);

        bindPanelClicks(view);
        setupPickupDateTime();
        setupBookingOptions();
        setupSpecialInstructions();
        setupCards();

        // Without a company the confirm button stays disabled, so submitBooking can never run with
        // a null company.
        if (selectedCompany == null) {
            view.findViewById(R.id.btnConfirm).setEnabled(false);
            showErrorMsg(getString(R.string.taxi_company_not_selected));
        } else {
            view.findViewById(R.id.btnConfirm).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    confirmBooking();
                }
            });
        }

        view.findViewById(R.id.panelAdditionalOptions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the options screen with request code 5, whose result is handled in
                // onActivityResult.
                HelperActivity.showBookingOptions(thisFragment, 5);
            }
        });
    }

    /**
     * Disables up navigation and the confirm button while the dialog is open, so a booking or
     * payment in progress cannot be confirmed again; hideProgress reverses this.
     */
    private void showProgress(String message) {
        progressDialog = ProgressDialogs.showDarkProgressDialog(getActivity(), message);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        confirmButton.setEnabled(false);
    }

}
