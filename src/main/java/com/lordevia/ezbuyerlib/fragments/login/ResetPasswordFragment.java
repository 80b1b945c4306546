/*
 * Runs the password-reset screen, where the user types a secret code, a new password and its
 * confirmation, and gets sent back to login on success. onViewCreated binds the views, reads the
 * username from the fragment arguments and wires both buttons. The reset button runs
 * submitResetRequest: it hides the keyboard, validates locally, starts progress, then enqueues the
 * reset call. Progress is shown on the reset button, and the back button is disabled while a
 * request runs so the user cannot leave mid-request.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lordevia.appslib.animation.ProgressButtons;
import com.lordevia.appslib.utils.AppUtils;
import com.lordevia.appslib.utils.SoftKeyboardUtils;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.fragments.NetworkFragment;
import com.lordevia.ezbuyerlib.interfaces.LoginActivityCallbacks;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.ezcorelib.utils.Shortcuts;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class ResetPasswordFragment extends NetworkFragment<LoginActivityCallbacks> {
    /**
     * Bundle key the caller uses for the username; onViewCreated copies it into the username
     * field.
     */
    public static final String USERNAME_KEY = "USERNAME_KEY";
    private ConstraintLayout formLayout;
    private View footerView;
    private ImageView logoImage;
    private EditText secretCodeInput;
    private EditText newPasswordInput;
    private ProgressBar progressBar;
    private EditText confirmPasswordInput;
    private Button resetButton;
    private Button backButton;
    /**
     * Stays null when the arguments lack USERNAME_KEY, and is still passed to the reset call in
     * that case.
     */
    private String username;


    // Hides logo and footer while the soft keyboard is shown
    private void setupKeyboardVisibility() {
        // Only the top padding is forced to 0; left, right and bottom keep their current values.
        formLayout.setPadding(formLayout.getPaddingLeft(), 0, formLayout.getPaddingRight(), formLayout.getPaddingBottom());
        // The listener is registered on the host activity; b is true while the soft keyboard is
        // visible.
        KeyboardVisibilityEvent.setEventListener(getActivity(), new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean b) {
                logoImage.setVisibility(b ? View.GONE : View.VISIBLE);
                footerView.setVisibility(b ? View.GONE : View.VISIBLE);
            }
        });
    }


    private void submitResetRequest() {
        // The keyboard is hidden before validation, so it closes even when a field is rejected.
        SoftKeyboardUtils.hideSoftwareKeyboard(getActivity());

        // On failure no progress has been started, so there is nothing to undo here.
        if (!validateInputs())
            return;

        startProgress();

        // Arguments go in this order: code, username, new password, confirmation. Both password
        // fields are sent even though validation already checked that they match.
        TphServices.getsInstance()
                .resetPassword(secretCodeInput.getText().toString(),
                        username,
                        newPasswordInput.getText().toString(),
                        confirmPasswordInput.getText().toString()
                        )
                .enqueue(new FastCallback<ResponseBody>(this) {
                    @Override
                    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only success is handled here; the null check skips navigation when no
                        // host activity is attached.
                        if (mInteractionActivity != null) mInteractionActivity.onGotToLoginBack();
                    }
                });
    }

    /**
     * Checks run in order and stop at the first failure, so only one message is shown. Example:
     * code "12", password "abc", confirmation "abd" pass the three emptiness checks and fail the
     * equality check with the mismatch message.
     */
    private boolean validateInputs() {

        if (Shortcuts.getValue(secretCodeInput).length() < 1) {
            showErrorMsg(mAppContext.getString(R.string.empty_confirmation_code));
            return false;
        }

        if (Shortcuts.getValue(newPasswordInput).length() < 1) {
            showErrorMsg(mAppContext.getString(R.string.enter_password));
            return false;
        }

        if (Shortcuts.getValue(confirmPasswordInput).length() < 1) {
            showErrorMsg(mAppContext.getString(R.string.enter_password_confirmation));
            return false;
        }

        if (!Shortcuts.getValue(newPasswordInput).equals(Shortcuts.getValue(confirmPasswordInput))) {
            showErrorMsg(mAppContext.getString(R.string.password_dont_match));
            return false;
        }

        return true;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and so username, across activity recreation; views are
        // still rebound in onViewCreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reset_pasword_constraint, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        formLayout = view.findViewById(R.id.loginFormConstraint);
        footerView = view.findViewById(R.id.footer);
        logoImage = view.findViewById(R.id.branded_logo);
        newPasswordInput = view.findViewById(R.id.enterNewPassword);
        confirmPasswordInput = view.findViewById(R.id.etConfirmPassword);
        secretCodeInput = view.findViewById(R.id.etSecretCode);
        resetButton = view.findViewById(R.id.btnReset);
        backButton = view.findViewById(R.id.btnBack);
        progressBar = view.findViewById(R.id.progressBar);

        TextView appVersionText = view.findViewById(R.id.app_version);

        appVersionText.setText(AppUtils.getAppsVersionName(getActivity()));

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitResetRequest();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInteractionActivity != null) mInteractionActivity.onGotToForgotPasswordBack();

            }
        });

        // get(...) returns null when the key is absent, so username is assigned only when a value
        // was actually supplied.
        if (getArguments() != null && getArguments().get(USERNAME_KEY) != null) {

            username = getArguments().getString(USERNAME_KEY);

            Timber.d("Extracted value:" + username);
        }

        setupKeyboardVisibility();
    }

    @Override
    protected void startProgress() {
        // Swaps the reset button for the progress bar; stopProgress below reverses this and
        // re-enables back.
        ProgressButtons.showButtonProgress(true, resetButton, progressBar);
        backButton.setEnabled(false);
    }

    @Override
    protected void stopProgress() {
        ProgressButtons.showButtonProgress(false, resetButton, progressBar);
        backButton.setEnabled(true);
    }

}
