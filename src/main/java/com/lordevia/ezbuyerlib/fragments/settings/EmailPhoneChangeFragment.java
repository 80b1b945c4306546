/*
 * Presents a single form in either phone or email mode. The mode is set by newInstance and
 * restored from the fragment arguments in onCreate. onViewCreated hides the other mode's pane,
 * sets the caption, header and warning texts, and wires the submit button to submitChange.
 * submitChange checks the network and the input, shows button progress and enqueues a change
 * request to the shared submitCallback. A successful response stores the new email (email mode
 * only) and then asks the activity to log out, while an unsuccessful one shows the server's
 * message and restores the button.
 */
package com.lordevia.ezbuyerlib.fragments.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordevia.appslib.adapters.CountryCodesAdapter;
import com.lordevia.appslib.animation.ProgressButtons;
import com.lordevia.appslib.dataholders.TPHCountryCodesManager;
import com.lordevia.appslib.utils.NetworkUtils;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezbuyerlib.fragments.NetworkFragment;
import com.lordevia.ezbuyerlib.fragments.login.LoginFragment;
import com.lordevia.ezbuyerlib.interfaces.SettingsActivityCallbacks;
import com.lordevia.ezcorelib.eezee.model.Country;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.ezcorelib.utils.ValidationUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Allows the user to change their profile email address or phone number
 */
public class EmailPhoneChangeFragment extends NetworkFragment<SettingsActivityCallbacks> {

    /**
     * Valid mode values; 0, set by the no-argument constructor, means no mode was given and
     * onViewCreated reports it as invalid.
     */
    public static final int PHONE_MODE = 1, EMAIL_MODE = 2;
    /**
     * Key under which newInstance stores the mode in the arguments bundle, read back in onCreate.
     */
    private static final String MODE_KEY = "MODE_KEY";

    // Views
    private EditText phoneNumberField;
    private EditText emailField;
    private Spinner countrySpinner;
    private ProgressBar progressBar;
    private Button submitButton;

    // Data Sources
    private BuyerDataHolder buyerDataHolder;

    // System Services
    private SharedPreferences preferences;

    /**
     * Only PHONE_MODE and EMAIL_MODE match a case in the switches below; any other value sets up
     * no pane and submits nothing.
     */
    private int mode;

    /**
     * The selection index lives in TPHCountryCodesManager, not in this fragment, so submitChange
     * reads the country from the manager rather than from the spinner. With no activity attached
     * it returns early and the spinner gets no adapter.
     */
    private void setupCountrySpinner(){

        if(getActivity() == null){
            return;
        }

        final ArrayAdapter<Country> adapter = new CountryCodesAdapter(getActivity(), R.layout.spinner_as_textview, TPHCountryCodesManager.getInstance(mAppContext).getAllCountries());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        countrySpinner.setAdapter(adapter);
        // Restores the manager's stored index, so the spinner shows the same country that
        // submitChange will use.
        countrySpinner.setSelection(TPHCountryCodesManager.getInstance(mAppContext).getSelected());

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Writes the picked position back to the manager; submitChange later uses this
                // index to look up the country code.
                TPHCountryCodesManager.getInstance(mAppContext).setSelected(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void hideSubmitProgress(){
        ProgressButtons.showButtonProgress(false, submitButton, progressBar);
    }

    /**
     * Each failed check shows a message and returns before showSubmitProgress, so the button stays
     * usable after a rejected input.
     */
    private void submitChange(){

        if(!NetworkUtils.isNetworkAvailable(getActivity())){
            showErrorMsg(mAppContext.getString(R.string.no_network));
            return;
        }

        switch (mode){
            case PHONE_MODE:

                if(phoneNumberField.getText().length() < 1){
                    showErrorMsg(mAppContext.getString(R.string.empty_phone));
                    return;
                }

                final Country selected = TPHCountryCodesManager.getInstance(mAppContext).getAllCountries().get(TPHCountryCodesManager.getInstance(mAppContext).getSelected());
                // Example: internationalCode 44 and typed digits 7700123 give "+447700123"; the
                // typed text is appended as is, without trimming.
                final String number = "+" + selected.internationalCode + phoneNumberField.getText().toString();

                // Progress is shown only once validation has passed; submitCallback hides it again
                // on an unsuccessful response, and stopProgress also hides it.
                showSubmitProgress();
                TphServices.getsInstance().changePhone(number).enqueue(submitCallback);

                break;
            case EMAIL_MODE:

                if(emailField.getText().length() < 1){
                    showErrorMsg(mAppContext.getString(R.string.empty_email));
                    return;
                }

                // Validate Email
                if(!ValidationUtils.isValidEmail(emailField.getText())){
                    showErrorMsg(mAppContext.getString(R.string.invalid_email));
                    return;
                }

                showSubmitProgress();
                TphServices.getsInstance().changeEmail(emailField.getText().toString()).enqueue(submitCallback);

                break;
        }

    }

    private void showSubmitProgress(){
        ProgressButtons.showButtonProgress(true, submitButton, progressBar);
    }

    /**
     * One callback serves both modes; it reads mode when the response arrives to decide whether to
     * store the email.
     */
    private final FastCallback submitCallback = new FastCallback<ResponseBody>(this){

        @Override
        protected void onFailed(Call<ResponseBody> call, Response<ResponseBody> response) {
            // Failure handling is left entirely to FastCallback.
            super.onFailed(call, response);
        }

        @Override
        public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
            // Progress is not hidden on success, because the activity is told to log out.
            if(response.isSuccessful()){

                if(mInteractionActivity != null){

                    if(mode == EMAIL_MODE) {
                        // The trimmed new address is saved under LoginFragment.PREF_LOGIN before
                        // onLogout is called.
                        preferences.edit().putString(LoginFragment.PREF_LOGIN, emailField.getText().toString().trim()).apply();
                    }

                    // Logout follows a successful change in both modes; if no activity is
                    // attached, nothing happens and the button keeps showing progress.
                    mInteractionActivity.onLogout();
                }
            }else{
                // Shows the HTTP status message from the response, then re-enables the button.
                showErrorMsg(response.message());
                hideSubmitProgress();
            }
        }
    };

    public static EmailPhoneChangeFragment newInstance(int mode){
        final EmailPhoneChangeFragment instance = new EmailPhoneChangeFragment();
        instance.mode = mode;
        // Also kept in the arguments, which a recreated fragment gets back.
        Bundle args = new Bundle();
        args.putInt(MODE_KEY, mode);
        instance.setArguments(args);
        return instance;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor; mode stays 0
     * until onCreate reads it from the arguments.
     */
    public EmailPhoneChangeFragment(){
        mode = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, which leads to the invalid-mode path in
            // onViewCreated.
            mode = getArguments().getInt(MODE_KEY);
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(mAppContext);
        buyerDataHolder = BuyerDataHolder.getInstance(mAppContext);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_change_email_phone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Execution continues after the close request, but with mode 0 no switch case matches, so
        // no pane is set up.
        if(mode == 0){
            showErrorMsg(mAppContext.getString(R.string.invalid_mode));
            mInteractionActivity.closeActivity(false, null);
        }

        if(mInteractionActivity != null){

            switch (mode){
                case PHONE_MODE:
                    mInteractionActivity.setCaption(mAppContext.getString(R.string.change_phone));
                    break;
                case EMAIL_MODE:
                    mInteractionActivity.setCaption(mAppContext.getString(R.string.change_email));
                    break;
            }
        }

        final View panePhone = view.findViewById(R.id.panelPhone);
        final View paneEmail = view.findViewById(R.id.panelEmail);
        countrySpinner = (Spinner) view.findViewById(R.id.spinnerCountries);

        phoneNumberField = (EditText) view.findViewById(R.id.etPhoneNumber);
        emailField = (EditText) view.findViewById(R.id.etEmail);
        final TextView twWarning = (TextView) view.findViewById(R.id.twWarning);


        final View header = view.findViewById(R.id.headerPersonalDetails);

        // Each mode hides the other pane and fills the header and the warning from its own pair of
        // strings.
        switch (mode){
            case PHONE_MODE:

                paneEmail.setVisibility(View.GONE);

                ((TextView) header.findViewById(R.id.section_name)).setText(getResources().getString(R.string.your_phone));

                twWarning.setText(getResources().getString(R.string.warning_change_email_phone, getResources().getString(R.string.warning_change_type_phone_p1), getResources().getString(R.string.warning_change_type_phone_p2)));

                setupCountrySpinner();

                break;
            case EMAIL_MODE:

                panePhone.setVisibility(View.GONE);

                ((TextView) header.findViewById(R.id.section_name)).setText(getResources().getString(R.string.your_email));

                twWarning.setText(getResources().getString(R.string.warning_change_email_phone, getResources().getString(R.string.warning_change_type_email_p1), getResources().getString(R.string.warning_change_type_email_p2)));

                // Prefills the email only when a token exists and holds a non-empty email;
                // otherwise the field keeps its layout default.
                if(buyerDataHolder.getToken() == null || ValidationUtils.isNullOrEmpty(buyerDataHolder.getToken().email)){
                    break;
                }

                emailField.setText(buyerDataHolder.getToken().email);
                // Puts the cursor after the prefilled address.
                emailField.setSelection(emailField.getText().length());

                break;
        }

        // Show keyboard
        InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open as the form appears.
        inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        // Views
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        submitButton = (Button) view.findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitChange();
            }
        });
    }

    /**
     * Button progress is shown by submitChange itself, so this hook does nothing.
     */
    @Override
    protected void startProgress() {

    }

    @Override
    protected void stopProgress() {
        // Lets the base class restore the submit button through the same path as a failed
        // response.
        hideSubmitProgress();
    }
}
