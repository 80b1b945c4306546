/*
 * Builds a buyer's profile screen from the shared BuyerDataHolder and lets the user change each
 * field. Name, email, phone and logout clicks are handed to the host activity through
 * MainActivityCallbacks. Birthday and distance unit are edited in place: the birthday through a
 * date picker and a server update, the unit through a selection dialog saved to
 * LocalSettingsDataHolder. onCreate fetches the data holder, onViewCreated binds views, wires
 * listeners and draws the data, and onActivityCreated loads the country list into
 * TPHCountryCodesManager. updatePersonalDetails is public, so the host can redraw the screen after
 * it changes buyer data.
 */
package com.lordevia.ezbuyerlib.fragments.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordevia.appslib.animation.ProgressButtons;
import com.lordevia.appslib.dataholders.TPHCountryCodesManager;
import com.lordevia.appslib.popups.DatePickerManager;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezbuyerlib.data_holders.LocalSettingsDataHolder;
import com.lordevia.ezbuyerlib.dialogs.DialogBox;
import com.lordevia.ezbuyerlib.fragments.NetworkFragment;
import com.lordevia.ezbuyerlib.interfaces.MainActivityCallbacks;
import com.lordevia.ezcorelib.eezee.model.Buyer;
import com.lordevia.ezcorelib.eezee.model.BuyerInfo;
import com.lordevia.ezcorelib.eezee.model.Country;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.ezcorelib.eezee.utils.ServerDateUtils;
import com.lordevia.ezcorelib.utils.DateUtils;
import com.lordevia.ezcorelib.utils.DistanceUnitUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * This class represent reusable Profile Fragment by buyer.
 * Purpose is to have the basic view of profile, common functions of profile in single position.
 */
public class ProfileBaseFragment<T extends MainActivityCallbacks> extends NetworkFragment<T> {

    /**
     * Panels are the clickable rows and the text views show their values; all stay null until
     * onViewCreated binds them.
     */
    private View panelName, panelBirthday, panelEmail, panelPhone, panelDistanceUnit;
    private TextView nameText, birthdayText, emailText, phoneText, distanceUnitText;
    /**
     * Protected so subclasses can reach the logout button and its progress bar, which
     * ProgressButtons switches between.
     */
    protected Button mLogoutButton;
    protected ProgressBar mLogoutProgress;
    /**
     * Set in onCreate and fetched again on every updatePersonalDetails call; the birthday listener
     * reads buyer info from it at click time.
     */
    protected BuyerDataHolder mDataHolder;

    /**
     * Left empty, so this fragment drives no progress indicator through these hooks.
     */
    @Override
    protected void startProgress() {

    }

    @Override
    protected void stopProgress() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Countries are requested each time the activity is created, and only the success path
        // stores the response body in the country code manager.
        TphServices.getsInstance().getCountries().enqueue(new FastCallback<List<Country>>(this) {
            @Override
            public void onSuccess(Call<List<Country>> call, Response<List<Country>> response) {
                TPHCountryCodesManager.getInstance(mAppContext).setCountries(response.body());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched here, before onViewCreated, so the listeners and updatePersonalDetails have a
        // holder to read.
        mDataHolder = BuyerDataHolder.getInstance(mAppContext);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set name of each section
        ((TextView)view.findViewById(R.id.headerPersonalDetails).findViewById(R.id.section_name)).setText(getResources().getString(R.string.personal_details));
        ((TextView)view.findViewById(R.id.headerOtherSettings).findViewById(R.id.section_name)).setText(getResources().getString(R.string.other_settings));
        // Find each panel
        panelName = view.findViewById(R.id.panelName);
        panelBirthday = view.findViewById(R.id.panelBirthday);
        panelEmail = view.findViewById(R.id.panelEmail);
        panelPhone = view.findViewById(R.id.panelPhone);
        panelDistanceUnit = view.findViewById(R.id.panelDistanceUnit);
        // The text views must be bound before updatePersonalDetails runs below, because that
        // method treats a null nameText as "no view yet" and returns.
        nameText = view.findViewById(R.id.twName);
        birthdayText = view.findViewById(R.id.twBirthday);
        emailText = view.findViewById(R.id.twEmail);
        phoneText = view.findViewById(R.id.twPhoneNumber);
        distanceUnitText = view.findViewById(R.id.twDistanceUnit);
        // Find button
        mLogoutButton = view.findViewById(R.id.btnLogout);
        mLogoutProgress = view.findViewById(R.id.progressBar);
        // With no attached activity the click does nothing; otherwise the button switches to its
        // progress state and the activity performs the logout, and nothing here switches it back.
        mLogoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInteractionActivity != null) {
                    // Show logout progress and call logout from activity
                    ProgressButtons.showButtonProgress(true, mLogoutButton, mLogoutProgress);
                    mInteractionActivity.onLogout();
                }
            }
        });
        // Update UI
        updatePersonalDetails();
        // Setup actions of fields
        setupNameListener();
        setupBirthdayListener();
        setupEmailListener();
        setupPhoneListener();
        // Show list of distance measure systems
        setupDistanceUnitListener();
    }

    /**
     * Helper method for setting up listener of name field
     */
    private void setupNameListener(){
        View.OnClickListener nameListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mInteractionActivity != null){
                    // Passes the fixed request code 2; what it means is up to the activity's
                    // onProfileNameChange.
                    mInteractionActivity.onProfileNameChange(2);
                }
            }
        };
        panelName.setOnClickListener(nameListener);
    }

    /**
     * Helper method for setup birthday field input
     */
    private void setupBirthdayListener(){
        panelBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only while an activity is attached and buyer info is loaded;
                // otherwise the tap is ignored.
                if(getActivity() != null){
                    BuyerInfo buyerInfo = mDataHolder.mBuyerInfo;
                    if(buyerInfo != null && buyerInfo.buyer != null){
                        // Starts the picker at the stored birthday, or at today's date when
                        // parsing returns null.
                        Date date = ServerDateUtils.parseServerDateNoZone(buyerInfo.buyer.DateOfBirth);
                        if(date == null)
                            date = new Date();
                        DatePickerManager.getInstance().getDate(getActivity(), date, new DatePickerManager.OnDateSetCallback() {
                            @Override
                            public void onDateSet(final Date date) {
                                // Re-reads the buyer when a date is picked and sends its current
                                // name and phone unchanged, so only the birth date changes.
                                Buyer buyer = mDataHolder.mBuyerInfo.buyer;
                                TphServices.getsInstance().updateBuyer(buyer.PublicId, buyer.FirstName, buyer.LastName, buyer.PhoneNumber, date).enqueue(new FastCallback<ResponseBody>(ProfileBaseFragment.this) {
                                    @Override
                                    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        // The holder's copy is changed only after the server
                                        // accepts the update; the date is stored in server format,
                                        // then the whole screen is redrawn from the holder.
                                        mDataHolder.mBuyerInfo.buyer.DateOfBirth = ServerDateUtils.getServerDateFormat(date);
                                        updatePersonalDetails();
                                    }
                                });
                                // The label shows the picked date at once, before the request
                                // completes; on success updatePersonalDetails redraws it from the
                                // holder.
                                if(date != null)
                                    birthdayText.setText(DateUtils.getLocalizedDate(date));
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Helper method for setup distance unit field input
     */
    private void setupDistanceUnitListener(){
        // Captured as final so the click listener and dialog callback share the same settings
        // instance.
        final LocalSettingsDataHolder settings = LocalSettingsDataHolder.getInstance(mAppContext);
        distanceUnitText.setText(settings.getTranslatedDistanceMeasureSystem());
        panelDistanceUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setup options
                ArrayList<String> options = new ArrayList<>();
                // Copied into an ArrayList because the list from Arrays.asList is fixed-size and
                // remove would throw. The current system is then moved to the front, e.g. [A, B,
                // C] with B selected becomes [B, A, C]; if it isn't in the list the order stays as
                // is. options is built in that same order, so dialog positions match
                // measureSystems indexes.
                ArrayList<String> measureSystems = new ArrayList<>(Arrays.asList(DistanceUnitUtils.DISTANCE_MEASURE_SYSTEM));
                // Move the selected measure system to first place
                if(measureSystems.remove(settings.getDistanceMeasureSystem()))
                    measureSystems.add(0, settings.getDistanceMeasureSystem());
                // Insert each system into options
                for(String measureSystem : measureSystems)
                    options.add(settings.translateMeasureSystem(measureSystem));
                new DialogBox.Builder(getActivity(), DialogBox.TYPE_SELECTION)
                        .setCaption(getResources().getString(R.string.select_distance_unit))
                        .setOptions(options)
                        .setCallback(new DialogBox.AlertBoxCallbacks() {
                            @Override
                            public void onOk(String selection) {
                                // A null or empty selection leaves the setting unchanged.
                                if(selection == null || selection.length() <= 0)
                                    return;
                                try {
                                    // The selection is read as a 1-based position: "1" picks
                                    // measureSystems.get(0), the current system. Non-numeric or
                                    // out-of-range input throws; the exception is logged and the
                                    // setting is left unchanged.
                                    Integer selectedOption = Integer.parseInt(selection);
                                    settings.setDistanceMeasureSystem(measureSystems.get(selectedOption - 1));
                                    // Update TextView
                                    distanceUnitText.setText(settings.getTranslatedDistanceMeasureSystem());
                                }catch (Exception e){
                                    Timber.e("Wrong selection: " + e.getMessage());
                                    Timber.e(e);
                                }
                            }
                        }).build().show();
            }
        });

    }

    /**
     * Helper method for setup email field input
     */
    private void setupEmailListener(){
        View.OnClickListener emailListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email editing is handed to the activity; with no activity attached the tap does
                // nothing.
                if(mInteractionActivity != null)
                    mInteractionActivity.onProfileEmailChange();
            }
        };
        panelEmail.setOnClickListener(emailListener);
    }

    /**
     * Helper method for setup phone number field input
     */
    private void setupPhoneListener(){
        View.OnClickListener phoneListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone editing is handed to the activity in the same way as email.
                if(mInteractionActivity != null)
                    mInteractionActivity.onProfilePhoneChange();
            }
        };
        panelPhone.setOnClickListener(phoneListener);
    }

    /**
     * Update UI with data from local data holder
     */
    public void updatePersonalDetails(){
        // Get data holder
        mDataHolder = BuyerDataHolder.getInstance(mAppContext);
        // Need to know if view is available
        if(nameText == null)
            return;
        // Get buyer
        if(mDataHolder.mBuyerInfo != null && mDataHolder.mBuyerInfo.buyer != null){
            // Shown as "First Last"; Java string concatenation prints a null part as "null".
            nameText.setText(mDataHolder.mBuyerInfo.buyer.FirstName + " " + mDataHolder.mBuyerInfo.buyer.LastName);
            // Parsed the same way as in the birthday picker, then shown in the localized date
            // format.
            Date birthDay = ServerDateUtils.parseServerDateNoZone(mDataHolder.mBuyerInfo.buyer.DateOfBirth);
            birthdayText.setText(DateUtils.getLocalizedDate(birthDay));
        }else{
            // Show error
            showErrorMsg(getResources().getString(R.string.buyer_info_is_missing));
        }
        // Assign email and phone
        if(mDataHolder.getToken() != null){
            // Email and phone come from the token, not buyer info, so they are filled even when
            // buyer info is missing and the error message was shown.
            emailText.setText(mDataHolder.getToken().email);
            phoneText.setText(mDataHolder.getToken().phoneNumber);
        }
    }

}
