/*
 * Shows the registered buyer's email and phone with their verification status, and lets the user
 * resend an SMS code or an email link, enter the code, or change either address. While started, a
 * timer polls both statuses. Each poll runs two parallel calls, and updateViewVisibility acts only
 * after both have answered, revealing the continue button and menu item once both are verified.
 * Continue refreshes the buyer through LoginService, and this class, as its LoginCallback, stops
 * progress and either shows an error or closes the activity with a confirmed flag. The timer is
 * static, so every instance shares it.
 */
package com.lordevia.ezbuyerlib.fragments.registration;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lordevia.appslib.animation.ProgressDialogs;
import com.lordevia.appslib.patterns.OnSingleClickListener;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezbuyerlib.dialogs.DialogBox;
import com.lordevia.ezbuyerlib.fragments.NetworkFragment;
import com.lordevia.ezbuyerlib.fragments.login.LoginFragment;
import com.lordevia.ezbuyerlib.interfaces.RegistrationActivityCallbacks;
import com.lordevia.ezbuyerlib.services.LoginService;
import com.lordevia.ezcorelib.eezee.managers.TokenManager;
import com.lordevia.ezcorelib.eezee.model.Status;
import com.lordevia.ezcorelib.eezee.model.Token;
import com.lordevia.ezcorelib.eezee.patterns.FastCallback;
import com.lordevia.ezcorelib.eezee.services.TphServices;
import com.lordevia.ezcorelib.utils.ColorUtils;
import com.lordevia.ezcorelib.utils.Shortcuts;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class RegistrationConfirmationFragment extends NetworkFragment<RegistrationActivityCallbacks> implements LoginService.LoginCallback {
    /**
     * When true in the arguments, onActivityCreated opens the code-entry view at once; it defaults
     * to false.
     */
    public static final String SHOW_SMS_CONFIRMATION_KEY = "SHOW_SMS_CONFIRMATION_KEY";

    private TextView emailText;
    private TextView phoneText;
    private TextView emailStatusText;
    private TextView phoneStatusText;
    private Button continueButton;
    private View continuePanel;
    private View enterCodeView;
    private View resendCodeView;
    private View resendLinkView;
    private View resendLinkSeparator;
    private View enterCodeSeparator;
    private View resendCodeSeparator;
    /**
     * Latest server answers; only when both are true do the continue panel and menu item appear.
     */
    private boolean emailVerified;
    private boolean phoneVerified;
    /**
     * checkVerificationStatus sets both to true before enqueueing, and each of its callbacks
     * clears its own. updateViewVisibility does nothing while either flag is still true.
     */
    private boolean phoneCheckInProgress;
    private boolean emailCheckInProgress;
    private BuyerDataHolder buyerDataHolder;
    private LoginService loginService;
    private MenuItem continueMenuItem;
    private SharedPreferences preferences;
    private Dialog progressDialog;
    /**
     * Static, so it is shared by all instances; a cancelled Timer cannot schedule again, which is
     * why stopStatusTimer replaces it.
     */
    private static Timer statusTimer = new Timer();

    /**
     * Builds the "verified" string coloured with the success colour; notVerifiedLabel mirrors it
     * with the failed colour.
     */
    private CharSequence verifiedLabel() {
        return ColorUtils.color(ContextCompat.getColor(mAppContext, R.color.option_success), mAppContext.getString(R.string.verified));
    }

    private void refreshBuyer() {
        // The progress dialog stays up until one of the LoginCallback methods below calls
        // stopProgress.
        startProgress();

        loginService.refreshBuyerInfo();
    }

    private void applyNewPhone(final String newPhone) {
        // Requests a token refresh without waiting; the SMS resend reads the number from the
        // stored token, so it may use the old number until that refresh completes.
        TokenManager.getInstance().asyncRefreshToken();

        showSuccessMsg(mAppContext.getString(R.string.phone_number_changed_successfully));

        // Updated before the recheck because checkVerificationStatus reads the number from
        // phoneText.
        phoneText.setText(newPhone);

        checkVerificationStatus();
    }

    private void showActivationCodeView() {
        // Passes 1, the same value onActivityResult checks for before rechecking status.
        if (mInteractionActivity != null) mInteractionActivity.showActivationCodeView(1);

    }


    // Polls the verification status on the main thread every 8 seconds
    private void startStatusTimer() {
        // Created on the thread calling startStatusTimer (onStart, the main thread). The TimerTask
        // runs on the Timer's own thread, so it posts through this handler because
        // checkVerificationStatus touches views.
        final Handler handler = new Handler();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            checkVerificationStatus();
                        } catch (Exception e) {
                            // Exceptions from a poll are logged and swallowed, so the timer keeps
                            // firing.
                            Timber.e(e.getLocalizedMessage());
                        }
                    }
                });
            }
        };

        // First run has no delay, then it repeats every 8000 ms. Together with onResume this gives
        // two checks when the screen appears.
        statusTimer.schedule(timerTask, 0, 8000);
    }


    private void stopStatusTimer() {
        if (statusTimer != null) {
            // Cancelling the shared timer drops every scheduled task, including any scheduled by
            // another instance.
            statusTimer.cancel();
            statusTimer = new Timer();
        }

        Timber.d("Timer stopped...");
    }

    private void updateViewVisibility() {
        // Waits for the second answer of a round. Example: email answers first, and the call
        // returns because phoneCheckInProgress is still true; the phone answer then runs the full
        // update with both results.
        if (emailCheckInProgress || phoneCheckInProgress)
            return;

        // Runs once per completed round, so each 8-second poll also requests a token refresh.
        TokenManager.getInstance().asyncRefreshToken();

        // The menu item is null until onCreateOptionsMenu has run.
        if (continueMenuItem != null)
            continueMenuItem.setVisible(emailVerified && phoneVerified);

        continuePanel.setVisibility(emailVerified && phoneVerified ? View.VISIBLE : View.GONE);
        // Example: email verified, phone not. Continue is hidden, the code-entry and resend-code
        // rows are shown, and the resend-link row is hidden.
        enterCodeView.setVisibility(phoneVerified ? View.GONE : View.VISIBLE);
        enterCodeSeparator.setVisibility(phoneVerified ? View.GONE : View.VISIBLE);
        resendCodeView.setVisibility(phoneVerified ? View.GONE : View.VISIBLE);
        resendCodeSeparator.setVisibility(phoneVerified ? View.GONE : View.VISIBLE);
        resendLinkView.setVisibility(emailVerified ? View.GONE : View.VISIBLE);
        resendLinkSeparator.setVisibility(emailVerified ? View.GONE : View.VISIBLE);
    }


    private void checkVerificationStatus() {
        // Both flags are raised before either call is enqueued, so the first reply cannot update
        // the views while the other is still pending.
        emailCheckInProgress = phoneCheckInProgress = true;

        TphServices.getsInstance()
                .checkBuyerEmailStatus(Shortcuts.getValue(emailText))
                .enqueue(new FastCallback<Status>(this) {
                    @Override
                    protected void onFailed(Call<Status> call, Response<Status> response) {
                        super.onFailed(call, response);

                        // A failure that still returns a response stops polling, while a Throwable
                        // failure below keeps it running. Both clear the flag, because a flag left
                        // true would block updateViewVisibility for good.
                        stopStatusTimer();
                        emailCheckInProgress = false;
                        updateViewVisibility();
                    }

                    @Override
                    public void onFailure(Call<Status> call, Throwable t) {
                        super.onFailure(call, t);

                        emailCheckInProgress = false;

                        updateViewVisibility();
                    }

                    @Override
                    public void onSuccess(Call<Status> call, Response<Status> response) {
                        Status status = response.body();
                        // The body is used without a null check; status.status drives both the
                        // label and emailVerified.
                        emailStatusText.setText(status.status ? verifiedLabel() : notVerifiedLabel());
                        emailCheckInProgress = false;
                        emailVerified = status.status;

                        updateViewVisibility();
                    }
                });

        // Same handling as the email check, applied to the number shown in phoneText.
        TphServices.getsInstance()
                .checkBuyerPhoneStatus(Shortcuts.getValue(phoneText))
                .enqueue(new FastCallback<Status>(this) {
                    @Override
                    protected void onFailed(Call<Status> call, Response<Status> response) {
                        super.onFailed(call, response);

                        stopStatusTimer();
                        phoneCheckInProgress = false;
                        updateViewVisibility();
                    }

                    @Override
                    public void onFailure(Call<Status> call, Throwable t) {
                        super.onFailure(call, t);

                        phoneCheckInProgress = false;

                        updateViewVisibility();
                    }

                    @Override
                    public void onSuccess(Call<Status> call, Response<Status> response) {
                        Status status = response.body();
                        phoneStatusText.setText(status.status ? verifiedLabel() : notVerifiedLabel());
                        phoneVerified = status.status;
                        phoneCheckInProgress = false;

                        updateViewVisibility();
                    }
                });
    }

    public static RegistrationConfirmationFragment newInstance() {
        return new RegistrationConfirmationFragment();
    }

    private void showEmailChangedDialog(final String email) {
        // On OK, saves the trimmed new email under LoginFragment.PREF_LOGIN in the default
        // preferences, then closes the activity with false and no intent.
        new DialogBox.Builder(getActivity(), DialogBox.TYPE_MSG)
                .setCaption(mAppContext.getString(R.string.success))
                .setSubCaption(mAppContext.getString(R.string.email_changed))
                .setCallback(new DialogBox.AlertBoxCallbacks() {
                    @Override
                    public void onOk(String text) {
                        preferences.edit().putString(LoginFragment.PREF_LOGIN, email.trim()).apply();
                        mInteractionActivity.closeActivity(false, null);
                    }
                })
                .build().show();
    }

    private CharSequence notVerifiedLabel() {
        return ColorUtils.color(ContextCompat.getColor(mAppContext, R.color.option_failed), mAppContext.getString(R.string.not_verified));
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mInteractionActivity != null)
            mInteractionActivity.setCaption(mAppContext.getString(R.string.confimr_account));

        // Labels start from the stored token; the first server check then overwrites them.
        Token token = BuyerDataHolder.getInstance(mAppContext).getToken();

        emailText.setText(token.email);
        phoneText.setText(token.phoneNumber);
        phoneStatusText.setText(token.phoneNumberConfrmed ? verifiedLabel() : notVerifiedLabel());
        emailStatusText.setText(token.emailConfirmed ? verifiedLabel() : notVerifiedLabel());

        if (getArguments() != null && getArguments().getBoolean(SHOW_SMS_CONFIRMATION_KEY, false)) {
            showActivationCodeView();
        }

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshBuyer();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Timber.d("OnActivity Result");
        // Only request code 1 triggers a recheck; other results are just logged.
        if (requestCode == 1) {
            checkVerificationStatus();
        }

    }

    @Override
    public void onBuyerMissing() {
        // Both this and onRequireAcceptTermsAndConditions end the continue attempt with the same
        // return-to-login message.
        stopProgress();
        showErrorMsg(getString(R.string.unable_to_continue_without_relogin_return_to_login_page));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        // preferences is needed later by showEmailChangedDialog to store the new login email.
        preferences = PreferenceManager.getDefaultSharedPreferences(mAppContext);

        buyerDataHolder = BuyerDataHolder.getInstance(mAppContext);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.registration_confirmation_menu, menu);

        // Assumes the continue entry is the menu's first item; updateViewVisibility sets its
        // visibility.
        continueMenuItem = menu.getItem(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration_confirmation, container, false);
    }

    @Override
    public void onLoginResult(boolean success, String message) {
        stopProgress();

        // A failed refresh keeps the screen open with its message.
        if (!success) {
            showErrorMsg(message);
            return;
        }

        if (mInteractionActivity != null) {
            Intent intent = new Intent();

            // Tells the caller that both phone and email were confirmed.
            intent.putExtra(RegistrationFragment.PHONE_AND_EMAIL_CONFIRMED, true);

            mInteractionActivity.closeActivity(true, intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.options_menu_continue) {
            // refreshBuyer needs an attached context for its dialog, so the menu click is ignored
            // otherwise.
            if (isAdded()) {
                refreshBuyer();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequireAcceptTermsAndConditions() {
        stopProgress();
        showErrorMsg(getString(R.string.unable_to_continue_without_relogin_return_to_login_page));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rechecks on every resume, in addition to the timer's immediate first run from onStart.
        checkVerificationStatus();
    }

    @Override
    public void onStart() {
        super.onStart();

        startStatusTimer();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Paired with onStart, so polling runs only while the fragment is started.
        stopStatusTimer();
    }

    @Override
    public void onTermsAndConditionsResult(boolean success, String message) {
        // Only closes the progress dialog; success and message are not used.
        stopProgress();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new LoginService is built each time the view is created, with this fragment as its
        // callback.
        loginService = new LoginService(mAppContext, this);

        emailText = view.findViewById(R.id.email);
        phoneText = view.findViewById(R.id.phoneNumber);
        emailStatusText = view.findViewById(R.id.emailStatus);
        phoneStatusText = view.findViewById(R.id.phoneStatus);
        continueButton = view.findViewById(R.id.btnContinue);
        continuePanel = view.findViewById(R.id.panelContinue);

        enterCodeSeparator = view.findViewById(R.id.enterVerificationCodeSep);
        enterCodeView = view.findViewById(R.id.enterVerificationCode);
        enterCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActivationCodeView();
            }
        });
        resendCodeSeparator = view.findViewById(R.id.resendVerificationCodeSep);
        resendCodeView = view.findViewById(R.id.resendVerificationCode);
        resendCodeView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                FastCallback<ResponseBody> sendMobileConfirmation = new FastCallback<ResponseBody>(RegistrationConfirmationFragment.this) {
                    @Override
                    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                        showSuccessMsg(mAppContext.getString(R.string.verification_code_is_sent));
                    }
                };

                // The number comes from the stored token rather than the displayed text.
                TphServices.getsInstance().sendVerificationSms(buyerDataHolder.getToken().phoneNumber).enqueue(sendMobileConfirmation);
            }
        });

        View changePhoneNumberView = view.findViewById(R.id.changePhoneNumber);
        changePhoneNumberView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The dialog is pre-filled with the displayed number. A null result sends nothing,
                // and the trimmed value is used both for the request and for the display.
                new DialogBox.Builder(getActivity(), DialogBox.TYPE_PHONE)
                        .setCaption(getString(R.string.change_phone))
                        .setSubCaption(getString(R.string.your_phone))
                        .setData(phoneText.getText().toString())
                        .setCallback(new DialogBox.AlertBoxCallbacks() {
                            @Override
                            public void onOk(final String phone) {
                                if (phone != null) {
                                    TphServices.getsInstance().changePhone(phone.trim()).enqueue(new FastCallback<ResponseBody>(RegistrationConfirmationFragment.this) {
                                        @Override
                                        public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                                            applyNewPhone(phone.trim());
                                        }
                                    });
                                }
                            }
                        })
                        .build().show();
            }
        });

        resendLinkSeparator = view.findViewById(R.id.resendVerificationLinkSep);
        resendLinkView = view.findViewById(R.id.resendVerificationLink);
        resendLinkView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The status is rechecked whether the server sends the link or answers with a
                // failed response.
                TphServices.getsInstance()
                        .verifyEmailAddress(buyerDataHolder.getToken().email)
                        .enqueue(new FastCallback<ResponseBody>(RegistrationConfirmationFragment.this) {
                            @Override
                            protected void onFailed(Call<ResponseBody> call, Response<ResponseBody> response) {
                                super.onFailed(call, response);

                                checkVerificationStatus();
                            }

                            @Override
                            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                                showSuccessMsg(mAppContext.getString(R.string.verification_link_is_sent));

                                checkVerificationStatus();
                            }
                        });
            }
        });

        View changeEmailView = view.findViewById(R.id.changeEmail);
        changeEmailView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                new DialogBox.Builder(getActivity(), DialogBox.TYPE_EMAIL)
                        .setCaption(getString(R.string.change_email))
                        .setSubCaption(getString(R.string.your_email))
                        .setData(emailText.getText().toString())
                        .setCallback(new DialogBox.AlertBoxCallbacks() {
                            @Override
                            public void onOk(final String email) {
                                if (email != null) {
                                    TphServices.getsInstance().changeEmail(email.trim()).enqueue(new FastCallback<ResponseBody>(RegistrationConfirmationFragment.this) {
                                        @Override
                                        public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {

                                            // Receives the untrimmed text; showEmailChangedDialog
                                            // trims it before saving.
                                            showEmailChangedDialog(email);

                                        }
                                    });
                                }

                            }
                        }).build().show();
            }
        });

        view.findViewById(R.id.refreshStatus).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                checkVerificationStatus();
            }
        });

        // Needed so onCreateOptionsMenu runs and supplies continueMenuItem.
        setHasOptionsMenu(true);
    }

    @Override
    protected void startProgress() {
        // progressDialog holds only one dialog, so the current one is passed to stopProgress
        // before the field is replaced.
        stopProgress();

        progressDialog = ProgressDialogs.showDarkProgressDialog(getActivity(), "Please wait..");
    }

    @Override
    protected void stopProgress() {
        stopProgressForDialog(progressDialog);
    }
}
