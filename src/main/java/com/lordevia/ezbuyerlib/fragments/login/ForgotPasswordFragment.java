/*
 * Lets the user request a password reset for an email address, choosing delivery by email, SMS or
 * both through two switches. requestReset checks that the email is valid and that at least one
 * switch is on. It then calls TphServices.forgotPassword with the email and both switch states. On
 * success the host callbacks move on to the secret code step, passing the entered email. The back
 * button returns to login through the host callbacks, and while the keyboard is open the logo and
 * footer are hidden to give the form room.
 */
package com.lordevia.ezbuyerlib.fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lordevia.appslib.animation.ProgressButtons;
import com.lordevia.appslib.patterns.OnSingleClickListener;
import com.lordevia.appslib.utils.AppUtils;
import com.lordevia.appslib.utils.SoftKeyboardUtils;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.fragments.NetworkFragment;
import com.lordevia.ezbuyerlib.interfaces.LoginActivityCallbacks;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.ezcorelib.utils.ValidationUtils;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * This fragment handles forgot password event
 */

public class ForgotPasswordFragment extends NetworkFragment<LoginActivityCallbacks> {
    public static final String TAG = "ForgotPasswordFragment";

    private ConstraintLayout formLayout;
    private View footer;
    private ImageView brandedLogo;
    private EditText emailField;
    private Switch smsSwitch;
    private Switch emailSwitch;
    private Button resetButton;
    private Button backButton;
    private ProgressBar progressBar;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance across configuration changes avoids rebuilding the fragment; the
        // view fields are reassigned on every onViewCreated anyway.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgot_password_constraint, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        formLayout = view.findViewById(R.id.loginFormConstraint);
        footer = view.findViewById(R.id.footer);
        brandedLogo = view.findViewById(R.id.branded_logo);
        emailField = view.findViewById(R.id.etEmail);
        smsSwitch = view.findViewById(R.id.switchSms);
        emailSwitch = view.findViewById(R.id.switchEmail);
        resetButton = view.findViewById(R.id.btnReset);
        backButton = view.findViewById(R.id.btnBack);
        progressBar = view.findViewById(R.id.progressBar);

        TextView appVersionTv = view.findViewById(R.id.app_version);
        // Shows the app's version name at the bottom of the form.
        appVersionTv.setText(AppUtils.getAppsVersionName(getActivity()));

        resetButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                requestReset();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host callbacks may be null when the fragment is detached, so navigation is
                // skipped rather than throwing.
                if(mInteractionActivity != null){
                    mInteractionActivity.onGotToLoginBack();
                }
            }
        });
        watchKeyboardVisibility();
    }


    /**
     * Hide logo and footer when keyboard is open
     */
    private void watchKeyboardVisibility(){
        // Sets the form's top padding to zero while keeping the left, right and bottom padding as
        // they are.
        formLayout.setPadding(formLayout.getPaddingLeft(), 0, formLayout.getPaddingRight(), formLayout.getPaddingBottom());
        // The listener is registered against the activity each time the view is created. Its
        // callback uses the brandedLogo and footer fields, which always point at the current
        // view's widgets.
        KeyboardVisibilityEvent.setEventListener(getActivity(), new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                // GONE, not INVISIBLE, so the logo and footer give up their layout space while the
                // keyboard is open.
                brandedLogo.setVisibility(isOpen?View.GONE:View.VISIBLE);
                footer.setVisibility(isOpen?View.GONE:View.VISIBLE);
            }
        });
    }

    private void requestReset(){
        // Disabled up front to block repeated submits. Each early return below re-enables it
        // directly, because no progress state has been started yet.
        resetButton.setEnabled(false);

        // The email is checked before the switches, so an invalid email with both switches off
        // shows only the email message.
        if(!ValidationUtils.isValidEmail(emailField.getText())){
            showErrorMsg(mAppContext.getString(R.string.please_enetr_valid_email));
            resetButton.setEnabled(true);
            return;
        }

        // At least one delivery channel is required; for example, email off and SMS off is
        // rejected here before any request is sent.
        if(!emailSwitch.isChecked() && !smsSwitch.isChecked()){
            showErrorMsg(mAppContext.getString(R.string.at_least_one_option_shopuld_be_selected));
            resetButton.setEnabled(true);
            return;
        }

        SoftKeyboardUtils.hideSoftwareKeyboard(getActivity());
        startProgress();

        // The switch states are passed in the order email flag, then SMS flag, matching the two
        // booleans read here at send time.
        TphServices.getsInstance().forgotPassword(emailField.getText().toString(),
                emailSwitch.isChecked(), smsSwitch.isChecked())
                .enqueue(new FastCallback<ResponseBody>(this) {
                    @Override
                    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if(mInteractionActivity != null){
                            // The entered email is handed on so the secret code step knows which
                            // account the reset belongs to.
                            mInteractionActivity.onGoToSecretCode(emailField.getText().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        super.onFailure(call, t);
                        // After FastCallback's failure handling, the reset button is re-enabled so
                        // the user can try again.
                        resetButton.setEnabled(true);
                    }

                    @Override
                    protected void onFailed(Call<ResponseBody> responseCall, Response<ResponseBody> response) {
                        super.onFailed(responseCall, response);
                        resetButton.setEnabled(true);
                    }
                });
    }

    @Override
    protected void startProgress() {
        ProgressButtons.showButtonProgress(true, resetButton, progressBar);
        // The back button is locked during the request so the user cannot return to login while a
        // reset is in flight.
        backButton.setEnabled(false);
    }

    @Override
    protected void stopProgress() {
        ProgressButtons.showButtonProgress(false, resetButton, progressBar);
        // Releases the reset button's progress state and unlocks the back button.
        backButton.setEnabled(true);
    }
}
