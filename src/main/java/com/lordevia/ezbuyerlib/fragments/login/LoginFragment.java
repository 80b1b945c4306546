/*
 * Login screen that checks the email and password, stores the entered email in default shared
 * preferences for prefilling, and hands the login to LoginService. It then acts on LoginService's
 * callbacks. A failure clears the token data and resets the button. A terms requirement opens the
 * agreement view with request code 1, a missing buyer opens the add-buyer view with request code
 * 2, and a success goes through proceedAfterLogin. onActivityResult finishes those two detours by
 * accepting the terms or refreshing buyer info, and otherwise resets the session. Taps on the logo
 * feed SecretOpener, whose onSecretOpened callback shows the secret settings view.
 */
package com.lordevia.ezbuyerlib.fragments.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.lordevia.appslib.animation.ProgressButtons;
import com.lordevia.appslib.helpers.SecretOpener;
import com.lordevia.appslib.utils.AppUtils;
import com.lordevia.appslib.utils.SoftKeyboardUtils;
import com.lordevia.ezarchetypelib.push.GcmKt;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezbuyerlib.fragments.AgreementFragment;
import com.lordevia.ezbuyerlib.fragments.NetworkFragment;
import com.lordevia.ezbuyerlib.gcm.GcmUtils;
import com.lordevia.ezbuyerlib.interfaces.LoginActivityCallbacks;
import com.lordevia.ezbuyerlib.services.LoginService;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.ezcorelib.utils.Shortcuts;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Provides login fields and registration functionality
 */
public class LoginFragment extends NetworkFragment<LoginActivityCallbacks> implements SecretOpener.Secretable,
        LoginService.LoginCallback {

    /**
     * Preferences key under which the last validated email is stored and read back to prefill the
     * field.
     */
    public static final String PREF_LOGIN = "PREF_LOGIN";

    /**
     * Reference to this fragment, passed to the host as the target for activity results with codes
     * 1 and 2.
     */
    private Fragment selfFragment;
    private ConstraintLayout formLayout;
    private View footer;
    private ImageView brandedLogo;
    private EditText emailField;
    private EditText passwordField;
    private Button loginButton;
    private ProgressBar progressBar;

    /**
     * if true, after login operation client will route to user profile activity
     */
    private boolean redirectToProfile;

    private SecretOpener secretOpener;
    private SharedPreferences preferences;
    private LoginService loginService;
    private BuyerDataHolder buyerDataHolder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfFragment = this;
        setRetainInstance(true);
        // Preferences, SecretOpener and the data holder are created once here; the retained
        // instance keeps them across view recreation.
        preferences = PreferenceManager.getDefaultSharedPreferences(mAppContext);
        secretOpener = new SecretOpener(mAppContext, this);
        buyerDataHolder = BuyerDataHolder.getInstance(mAppContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_constraint, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        formLayout = view.findViewById(R.id.loginFormConstraint);
        footer = view.findViewById(R.id.footer);
        brandedLogo = view.findViewById(R.id.branded_logo);
        emailField = view.findViewById(R.id.etEmail);
        passwordField = view.findViewById(R.id.etPassword);
        loginButton = view.findViewById(R.id.btnLogin);
        progressBar = view.findViewById(R.id.progressBar);

        // Unlike the helpers above, LoginService is built anew on each view creation.
        loginService = new LoginService(mAppContext, this);

        //Set app version
        TextView appVersionTv = view.findViewById(R.id.app_version);
        appVersionTv.setText(AppUtils.getAppsVersionName(getActivity()));

        view.findViewById(R.id.branded_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // secretOpener is set in onCreate; the check guards against a tap arriving before
                // it exists.
                if(secretOpener != null){
                    secretOpener.click();
                }
            }
        });

        view.findViewById(R.id.imForgotPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mInteractionActivity != null){
                    mInteractionActivity.onGotToForgotPassword();
                }
            }
        });

        //registration view
        view.findViewById(R.id.registerTw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any token data and restores the login button before leaving for
                // registration.
                resetSession();
                if(mInteractionActivity != null){
                    mInteractionActivity.showRegistrationView();
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        // The saved email is filled in before the keyboard listener is set up.
        restoreSavedEmail();
        watchKeyboardVisibility();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //terms and conditions
        if(requestCode == 1){
            // Needs RESULT_OK and non-null data to read the agreement code. A cancelled result or
            // missing data clears the session instead.
            if(resultCode == Activity.RESULT_OK && data != null){
                String agreementCode = data.getStringExtra(AgreementFragment.AGREEMENT_CODE_KEY);
                //accepting terms and condition
                loginService.acceptTermsAndConditions(agreementCode);
            } else {
                resetSession();
            }
        }

        //add buyer
        if(requestCode == 2){
            // Request code 2 matches showAddBuyerView(selfFragment, 2). On success the profile
            // redirect is set before the buyer info is refreshed, so a later proceedAfterLogin
            // sees it.
            if(resultCode == Activity.RESULT_OK){
                redirectToProfile = true;
                loginService.refreshBuyerInfo();
            } else {
                resetSession();
            }
        }
    }

    /**
     * Shrink logo and hide footer when keyboard is open
     */
    private void watchKeyboardVisibility(){
        // The original logo height is captured once here; the cast requires the logo's parent
        // layout to supply RelativeLayout.LayoutParams.
        final int logoHeight = ((RelativeLayout.LayoutParams)brandedLogo.getLayoutParams()).height;
        formLayout.setPadding(formLayout.getPaddingLeft(), 0, formLayout.getPaddingRight(), formLayout.getPaddingBottom());
        KeyboardVisibilityEvent.setEventListener(getActivity(), new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if(isOpen){
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)brandedLogo.getLayoutParams();
                    // Shrinks the logo to about two-thirds using integer division; for example,
                    // 150 gives 150 - 50 = 100, and 100 gives 100 - 33 = 67.
                    params.height = logoHeight - (logoHeight / 3);
                    brandedLogo.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)brandedLogo.getLayoutParams();
                    params.height = logoHeight;
                    brandedLogo.setLayoutParams(params);
                }
                footer.setVisibility(isOpen?View.GONE:View.VISIBLE);

            }
        });
    }

    /**
     * After successful login it routes to proper activity
     */
    private void proceedAfterLogin(){
        //handling cases when phone or email is not confirmed
        if(buyerDataHolder.emailAndPhoneAreConfirmed()) {
            //Register gcm token when play services are available
            if(getActivity() != null && GcmUtils.checkPlayServices(getActivity()) && isAdded()) {
                GcmKt.registerGcmToken((AppCompatActivity) getActivity());
            }
            sendCultureCode();
            if(mInteractionActivity != null){
                // Stays null unless redirectToProfile is set, so a plain login passes no extras to
                // onLoggedIn.
                Bundle b = null;
                if(redirectToProfile){
                    b = new Bundle();
                    b.putBoolean("REDIRECT_TO_USER_PROFILE", true);
                }
                mInteractionActivity.onLoggedIn(b);
            } else {
                //Defensive procedure to free progress button on any basic error
                resetLoginButton();
            }
        } else if(mInteractionActivity != null){
            mInteractionActivity.showRegistrationConfirmationView();
        } else {
            //Defensive procedure to free progress button on any basic error
            resetLoginButton();
        }
    }

    private void resetLoginButton(){
        ProgressButtons.showButtonProgress(false, loginButton, progressBar);
    }

    private void restoreSavedEmail(){
        String login = preferences.getString(PREF_LOGIN, "");
        // The empty default means nothing has been stored yet, so the field is left as the layout
        // set it.
        if(!"".equals(login)){
            emailField.setText(login);
        }
    }

    private void saveEmail(){
        // apply commits in the background, so no write blocks the tap handler.
        preferences.edit().putString(PREF_LOGIN, emailField.getText().toString()).apply();
    }

    private void attemptLogin(){
        if(!validateCredentials()) {
            return;
        }

        // The email is saved once validation passes and before the request runs, so it is kept
        // even if the login then fails.
        saveEmail();
        SoftKeyboardUtils.hideSoftwareKeyboard(getActivity());
        performLogin();
    }


    @Override
    public void onSecretOpened() {
        if(mInteractionActivity != null){
            mInteractionActivity.showSecretSettingsView();
        }
    }

    @Override
    protected void startProgress() {
        ProgressButtons.showButtonProgress(true, loginButton, progressBar);
    }

    @Override
    protected void stopProgress() {
    }

    private void sendCultureCode(){
        // Uses a plain Retrofit Callback; the outcome is only logged and does not affect
        // navigation.
        TphServices.getsInstance().setBuyerCultureCode().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Timber.d("Locale change event is set on server");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Timber.d("Locale change event is failed to set on server");
            }
        });
    }

    private void performLogin(){
        // The button shows progress until a LoginService callback leads to resetLoginButton or
        // navigation.
        startProgress();
        loginService.login(Shortcuts.getValue(emailField), Shortcuts.getValue(passwordField));
    }

    @Override
    public void onLoginResult(boolean success, String message) {
        // A failed login shows the service's message and then clears the token data and releases
        // the button.
        if(!success){
            showErrorMsg(message);
            resetSession();
        } else {
            //successful login
            proceedAfterLogin();
        }
    }

    @Override
    public void onRequireAcceptTermsAndConditions() {
        if(mInteractionActivity != null){
            // Opens the agreement view for result code 1; onActivityResult then accepts the terms
            // or resets the session.
            mInteractionActivity.showAgreementView(selfFragment, 1);
        }
    }

    @Override
    public void onTermsAndConditionsResult(boolean accepted, String message) {
        // A refused or failed acceptance is handled like a failed login; acceptance continues to
        // proceedAfterLogin.
        if(!accepted){
            showErrorMsg(message);
            resetSession();
        } else {
            //successful accept
            proceedAfterLogin();
        }
    }

    @Override
    public void onBuyerMissing() {
        // Only the button is reset here, not the session, so the token stays in the holder for
        // AddBuyerFragment to pick up on its first view.
        resetLoginButton();
        if(mInteractionActivity != null){
            mInteractionActivity.showAddBuyerView(selfFragment, 2);
        }
    }

    private void resetSession(){
        // Token data is cleared first, then the login button leaves its progress state.
        buyerDataHolder.clearTokenData();
        resetLoginButton();
    }

    /**
     * Validates email and password fields
     * @return true if validation is successful
     */
    private boolean validateCredentials() {
        // A length below 1 means an empty field. The email is checked before the password, so only
        // one message shows at a time.
        if(Shortcuts.getValue(emailField).length() < 1){
            showErrorMsg(mAppContext.getString(R.string.empty_username));
            return false;
        }
        if(Shortcuts.getValue(passwordField).length() < 1){
            showErrorMsg(mAppContext.getString(R.string.empty_password));
            return false;
        }
        return true;
    }

    @Override
    public void onNegativeResponse(String message) {
        // Passes the negative response straight to NetworkFragment's handling.
        super.onNegativeResponse(message);
    }

}
