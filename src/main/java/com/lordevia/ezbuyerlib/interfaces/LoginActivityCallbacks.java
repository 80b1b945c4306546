package com.lordevia.ezbuyerlib.interfaces;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * This interface communicate with fragments for login activity
 */
public interface LoginActivityCallbacks extends CustomActivityCallbacks {

    /**
     * Start registration screen
     */
    void showRegistrationView();

    /**
     * Info that registration was successful and confirmation needs to be completed
     */
    void showRegistrationConfirmationView();

    /**
     * Show add buyer screen
     */
    void showAddBuyerView(Fragment currentFragment, int requestCode);

    /**
     * Called when user is logged in
     */
    void onLoggedIn(Bundle buyerData);

    /**
     * Update fragment to forgot password screen
     */
    void onGotToForgotPassword();

    /**
     * Exit forgot password screen
     */
    void onGotToForgotPasswordBack();

    /**
     * Exit login screen
     */
    void onGotToLoginBack();

    /**
     * Show agreement screen
     */
    void showAgreementView(Fragment previousFragment, int requestCode);

    /**
     * Screen for settings of secret code
     */
    void showSecretSettingsView();

    /**
     * Go to secret code screen
     * @param email the address the reset code was sent to
     */
    void onGoToSecretCode(String email);

}
