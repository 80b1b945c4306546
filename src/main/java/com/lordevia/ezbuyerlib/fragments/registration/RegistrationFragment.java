/*
 * Collects a new buyer's sign-up details and runs a chain of asynchronous service calls that
 * registers, logs in, adds the buyer, and accepts terms if needed. registerUser validates the
 * form, clears any stored token, shows a progress dialog and sends the registration request. Each
 * callback in the chain starts the next call on success, and on failure calls super.onFailed and
 * then stopProgress. The chain ends in finishWithConfirmation, which closes the host activity with
 * a result. The country list is shared through the TPHCountryCodesManager singleton, and is
 * fetched from the service only when the manager has none.
 */
package com.lordevia.ezbuyerlib.fragments.registration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lordevia.appslib.adapters.CountryCodesAdapter;
import com.lordevia.appslib.animation.ProgressDialogs;
import com.lordevia.appslib.dataholders.TPHCountryCodesManager;
import com.lordevia.appslib.popups.DatePickerManager;
import com.lordevia.appslib.utils.SoftKeyboardUtils;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezbuyerlib.fragments.NetworkFragment;
import com.lordevia.ezbuyerlib.interfaces.RegistrationActivityCallbacks;
import com.lordevia.ezcorelib.eezee.model.Buyer;
import com.lordevia.ezcorelib.eezee.model.ClientInfo;
import com.lordevia.ezcorelib.eezee.model.Country;
import com.lordevia.ezcorelib.eezee.model.Token;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.ezcorelib.utils.ColorUtils;
import com.lordevia.ezcorelib.utils.DateUtils;
import com.lordevia.ezcorelib.utils.Shortcuts;
import com.lordevia.ezcorelib.utils.ValidationUtils;

import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Host callbacks arrive typed as RegistrationActivityCallbacks through mInteractionActivity, and
 * each use is null-checked because the host may be missing.
 */
public class RegistrationFragment extends NetworkFragment<RegistrationActivityCallbacks> {
    /**
     * Extra key for the boolean result from emailAndPhoneAreConfirmed, placed in the intent that
     * finishWithConfirmation returns to the host.
     */
    public static final String PHONE_AND_EMAIL_CONFIRMED = "PHONE_AND_EMAIL_CONFIRMED";

    /**
     * Holds this fragment so the anonymous click listener can pass it to showAgreementView,
     * because inside the listener `this` is the listener itself.
     */
    private Fragment fragment;
    /**
     * Null whenever no dialog is showing; startProgress creates one only when null, and
     * stopProgress resets it to null.
     */
    private Dialog progressDialog;
    private BuyerDataHolder buyerDataHolder;
    private EditText firstNameField, lastNameField, emailField, passwordField, passwordConfirmField, phoneField;
    private View phonePanel;
    private Switch agreementSwitch;
    private TextView birthdateText;
    private Spinner countrySpinner;

    /**
     * Stays null until the user picks a date, and is passed to addBuyer as it stands.
     */
    private Date birthdate;

    /**
     * When buyerDataHolder.validate() is true, hides the email, phone, password and confirmation
     * inputs and the phone panel. Each view is null-checked, so a call before onViewCreated binds
     * them does nothing harmful.
     */
    private void hideVerifiedFields() {
        if (buyerDataHolder.validate()){
            if (emailField != null)
                emailField.setVisibility(View.GONE);
            if (phoneField != null)
                phoneField.setVisibility(View.GONE);
            if (passwordField != null)
                passwordField.setVisibility(View.GONE);
            if (passwordConfirmField != null)
                passwordConfirmField.setVisibility(View.GONE);
            if (phonePanel != null)
                phonePanel.setVisibility(View.GONE);
        }
    }

    private void setupCountrySpinner(){
        // The adapter is set only when countries are loaded and the fragment is attached.
        // Otherwise the spinner stays without an adapter until the countries callback in
        // onActivityCreated calls this method again.
        if (TPHCountryCodesManager.getInstance(mAppContext).getAllCountries() != null && getActivity() != null){
            ArrayAdapter<Country> countryPrefixAdapter = new CountryCodesAdapter(getActivity(), R.layout.spinner_as_textview, TPHCountryCodesManager.getInstance(mAppContext).getAllCountries());
            countryPrefixAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            countrySpinner.setAdapter(countryPrefixAdapter);
            // Restores the index last stored in the shared manager, so a rebuilt spinner shows the
            // previous choice.
            countrySpinner.setSelection(TPHCountryCodesManager.getInstance(mAppContext).getSelected());
            countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Writes the new index back to the singleton, which is the value read on the
                    // next rebuild.
                    TPHCountryCodesManager.getInstance(mAppContext).setSelected(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        // Runs whether or not the spinner was filled.
        hideVerifiedFields();
    }

    /**
     * Does nothing when no host callbacks are attached; otherwise the host closes with true and an
     * intent carrying the confirmation flag.
     */
    private void finishWithConfirmation(){
        if (mInteractionActivity != null){
            Intent returnIntent = new Intent();
            returnIntent.putExtra(PHONE_AND_EMAIL_CONFIRMED, buyerDataHolder.emailAndPhoneAreConfirmed());
            mInteractionActivity.closeActivity(true, returnIntent);
        }
    }

    /**
     * The two callbacks are declared before use because registerCallback's success starts the
     * login that loginWithEmailCallback handles. On login success the flow passes to
     * addBuyerAndAcceptTerms. They are final so the anonymous classes can capture them.
     */
    private void registerUser(){
        final FastCallback<Token> loginWithEmailCallback = new FastCallback<Token>(this) {
            @Override
            protected void onFailed(Call<Token> call, Response<Token> response) {
                super.onFailed(call, response);
                stopProgress();
            }

            @Override
            public void onSuccess(Call<Token> call, Response<Token> response) {
                addBuyerAndAcceptTerms();
            }
        };

        final FastCallback<ResponseBody> registerCallback = new FastCallback<ResponseBody>(this) {
            @Override
            protected void onFailed(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onFailed(call, response);
                stopProgress();
            }

            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Logs in with the same email and password, read from the fields again when the
                // registration response arrives.
                Call<Token> call2 = TphServices.getsInstance().loginWithPassword(emailField.getText().toString(), passwordField.getText().toString());
                call2.enqueue(loginWithEmailCallback);
            }
        };

        // The keyboard is hidden even when validation then fails.
        SoftKeyboardUtils.hideSoftwareKeyboard(getActivity());

        if (!validateInput())
            return;
        // A stored token is cleared only after validation passes, so a rejected form leaves
        // existing token data untouched.
        if (buyerDataHolder != null && buyerDataHolder.getToken() != null){
            buyerDataHolder.clearTokenData();
        }
        // Started only after validation, and every failure callback in both chains stops it.
        startProgress();

        // The country comes from the spinner's current position, not from the index saved in the
        // manager.
        Country country  = TPHCountryCodesManager.getInstance(mAppContext).getSelectedCountry(countrySpinner.getSelectedItemPosition());
        String phoneNoCountry = TPHCountryCodesManager.stripCountryCode(phoneField.getText().toString(), country);


        // The email text is passed in both the first and fourth positions. The phone is rebuilt as
        // "+" + internationalCode + the stripped number; for example, code 44 and stripped number
        // 7700900123 give "+447700900123".
        Call<ResponseBody> call = TphServices.getsInstance().registerUser(emailField.getText().toString(), passwordField.getText().toString(),
                passwordConfirmField.getText().toString(), emailField.getText().toString(), "+"+country.internationalCode+phoneNoCountry);
        call.enqueue(registerCallback);
    }

    /**
     * Runs after login: getBuyer, then addBuyer if none exists, then getClientInfo, then
     * acceptTermsAndConditions only if terms are not yet accepted. The callbacks are declared in
     * reverse order of use because each one enqueues the call handled by the next.
     */
    private void addBuyerAndAcceptTerms(){
        final FastCallback<ResponseBody> acceptTermsCallback = new FastCallback<ResponseBody>(this) {
            @Override
            protected void onFailed(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onFailed(call, response);
                stopProgress();
            }

            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The result is sent to the host before the dialog is dismissed.
                finishWithConfirmation();
                stopProgress();
            }
        };

        final FastCallback<ClientInfo> clientInfoFastCallback = new FastCallback<ClientInfo>(this) {
            @Override
            protected void onFailed(Call<ClientInfo> call, Response<ClientInfo> response) {
                super.onFailed(call, response);
                stopProgress();
            }

            @Override
            public void onSuccess(Call<ClientInfo> call, Response<ClientInfo> response) {
                ClientInfo clientInfo = response.body();

                // Terms already accepted finishes at once. Otherwise the terms named by their
                // shortCode are accepted first, and acceptTermsCallback finishes.
                if (clientInfo.isAccepted){
                    finishWithConfirmation();
                    stopProgress();
                } else {
                    Call<ResponseBody> call2 = TphServices.getsInstance().acceptTermsAndConditions(true, clientInfo.termsConditions.shortCode);
                    call2.enqueue(acceptTermsCallback);
                }
            }
        };

        final FastCallback<ResponseBody> addBuyerCallback = new FastCallback<ResponseBody>(this) {
            @Override
            protected void onFailed(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onFailed(call, response);
                stopProgress();
            }

            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                Call<ClientInfo> call2 = TphServices.getsInstance().getClientInfo();
                call2.enqueue(clientInfoFastCallback);
            }
        };

        final FastCallback<List<Buyer>> getBuyerListCallback = new FastCallback<List<Buyer>>(this) {
            @Override
            protected void onFailed(Call<List<Buyer>> call, Response<List<Buyer>> response) {
                super.onFailed(call, response);
                stopProgress();
            }

            @Override
            public void onSuccess(Call<List<Buyer>> call, Response<List<Buyer>> response) {
                // Any body holding at least one buyer stops the chain with an error message. A
                // null or empty body counts as no buyer and goes on to addBuyer.
                if (response.body() != null && response.body().size() >= 1){
                    Timber.d("buyer already registered: "+getErrorMsg(response));
                    showErrorMsg(getResources().getString(R.string.buyer_is_already_registered));
                    stopProgress();
                }else {
                    Call<ResponseBody> call2 = TphServices.getsInstance().addBuyer(firstNameField.getText().toString(),
                            lastNameField.getText().toString(), birthdate);
                    call2.enqueue(addBuyerCallback);
                }
            }
        };

        Call<List<Buyer>> getBuyer = TphServices.getsInstance().getBuyer();
        getBuyer.enqueue(getBuyerListCallback);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message shows. For
     * example, an empty first name together with a bad email reports only empty_name. Emptiness is
     * checked before format for email and phone, so an empty field gets its own message.
     */
    private boolean validateInput(){
        if (Shortcuts.getValue(firstNameField).length() < 1) {
            showErrorMsg(mAppContext.getString(R.string.empty_name));
            return false;
        }
        if (Shortcuts.getValue(lastNameField).length() < 1) {
            showErrorMsg(mAppContext.getString(R.string.empty_surname));
            return false;
        }
        if (Shortcuts.getValue(emailField).length() < 1) {
            showErrorMsg(mAppContext.getString(R.string.empty_email));
            return false;
        }
        if (!ValidationUtils.isValidEmail(Shortcuts.getValue(emailField))) {
            showErrorMsg(mAppContext.getString(R.string.invalid_email));
            return false;
        }
        if (Shortcuts.getValue(phoneField).length() < 1) {
            showErrorMsg(mAppContext.getString(R.string.empty_phone));
            return false;
        }
        if (!ValidationUtils.isValidPhone(Shortcuts.getValue(phoneField))) {
            showErrorMsg(mAppContext.getString(R.string.invalid_phone_number));
            return false;
        }
        if (Shortcuts.getValue(passwordField).length() < 1) {
            showErrorMsg(mAppContext.getString(R.string.enter_password));
            return false;
        }
        if (Shortcuts.getValue(passwordConfirmField).length() < 1) {
            showErrorMsg(mAppContext.getString(R.string.enter_password_confirmation));
            return false;
        }
        // The two passwords must be exactly equal as strings, case included.
        if (!Shortcuts.getValue(passwordField).equals(Shortcuts.getValue(passwordConfirmField))) {
            showErrorMsg(mAppContext.getString(R.string.password_dont_match));
            return false;
        }
        // The switch is enabled and checked when the agreement screen returns RESULT_OK, as
        // handled in onActivityResult.
        if (!agreementSwitch.isChecked()){
            showErrorMsg(mAppContext.getString(R.string.please_accept_terms));
            return false;
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mInteractionActivity != null)
            mInteractionActivity.setCaption(mAppContext.getString(R.string.registration));

        // onViewCreated runs before this and has already filled the spinner if countries were
        // cached. Only when none are cached are they fetched here, and the success callback stores
        // them and builds the spinner.
        if (TPHCountryCodesManager.getInstance(mAppContext).getAllCountries() == null){
            Call<List<Country>> call = TphServices.getsInstance().getCountries();
            call.enqueue(new FastCallback<List<Country>>(this) {
                @Override
                public void onSuccess(Call<List<Country>> call, Response<List<Country>> response) {
                    TPHCountryCodesManager.getInstance(mAppContext).setCountries(response.body());
                    setupCountrySpinner();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one passed to showAgreementView from the agreement text's
        // click listener. Any result other than RESULT_OK disables and unchecks the switch, so
        // validateInput will reject the form until the agreement is accepted again.
        if (requestCode == 1){
            if (resultCode == Activity.RESULT_OK){
                agreementSwitch.setEnabled(true);
                agreementSwitch.setChecked(true);
            } else {
                agreementSwitch.setEnabled(false);
                agreementSwitch.setChecked(false);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = this;
        // Keeps this instance across configuration changes, so birthdate, progressDialog and
        // buyerDataHolder survive while the views are rebuilt and rebound in onViewCreated.
        setRetainInstance(true);
        // Needed before the view exists, because hideVerifiedFields, registerUser and
        // finishWithConfirmation all read it.
        buyerDataHolder = BuyerDataHolder.getInstance(mAppContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the hiding again each time the fragment resumes.
        hideVerifiedFields();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All views must be bound before setupCountrySpinner and hideVerifiedFields run at the end
        // of this method.
        firstNameField = (EditText) view.findViewById(R.id.firstName);
        lastNameField = (EditText) view.findViewById(R.id.lastName);
        emailField = (EditText) view.findViewById(R.id.etEmail);
        phonePanel = (View) view.findViewById(R.id.panelPhone);
        phoneField = (EditText) view.findViewById(R.id.phoneNumber);
        passwordField = (EditText) view.findViewById(R.id.password);
        passwordConfirmField = (EditText) view.findViewById(R.id.passwordConfirm);
        birthdateText = (TextView) view.findViewById(R.id.twBirthdateValue);
        countrySpinner = (Spinner) view.findViewById(R.id.spinnerCountries);
        agreementSwitch = (Switch) view.findViewById(R.id.switchAgreement);

        TextView textView = (TextView) view.findViewById(R.id.twHeader);
        // The header string takes the app name as its format argument.
        textView.setText(getString(R.string.sign_up_for_an_account, getString(R.string.app_name)));

        view.findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerUser();
            }
        });
        TextView twAgreement = (TextView) view.findViewById(R.id.twAgreement);
        // Builds the agreement label from two coloured parts: the lead-in in black and the terms
        // text in the primary colour.
        CharSequence agreementText = TextUtils.concat(
                ColorUtils.color(ContextCompat.getColor(mAppContext, R.color.black), mAppContext.getString(R.string.i_agree_to)),
                ColorUtils.color(ContextCompat.getColor(mAppContext, R.color.colorPrimary), mAppContext.getString(R.string.terms_conditions)));
        twAgreement.setText(agreementText);
        twAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInteractionActivity != null)
                    mInteractionActivity.showAgreementView(fragment, 1);
            }
        });
        view.findViewById(R.id.twBirthdateValue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null)
                    DatePickerManager.getInstance().getDate(getActivity(), birthdate, new DatePickerManager.OnDateSetCallback() {
                        @Override
                        public void onDateSet(Date date) {
                            if (date != null){
                                birthdate = date;
                                // Shown as a localized date built from the epoch milliseconds.
                                birthdateText.setText(DateUtils.getLoacalizedDate(date.getTime()));
                                birthdateText.setVisibility(View.VISIBLE);
                            }
                        }
                    });
            }
        });

        // Covers the case where countries were already cached. hideVerifiedFields is called again
        // here, although setupCountrySpinner has already called it.
        setupCountrySpinner();
        hideVerifiedFields();
    }

    @Override
    protected void startProgress() {
        // The guard stops a second dialog from being stacked if startProgress is called while one
        // is already showing.
        if (progressDialog == null)
            progressDialog = ProgressDialogs.showDarkProgressDialog(getActivity(), getString(R.string.registration_in_progress));
    }

    @Override
    protected void stopProgress() {
        // Resetting the field to null lets the next startProgress create a fresh dialog.
        stopProgressForDialog(progressDialog);
        progressDialog = null;
    }
}
