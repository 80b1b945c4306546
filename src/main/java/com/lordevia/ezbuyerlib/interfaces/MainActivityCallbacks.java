package com.lordevia.ezbuyerlib.interfaces;

/**
 * This interface communicate with fragments for main activity
 */
public interface MainActivityCallbacks extends CustomActivityCallbacks {

    /**
     * Called on logout
     */
    void onLogout();

    /**
     * Called from profile fragment, name is going to be changed
     */
    void onProfileNameChange(int requestCode);

    /**
     * Called from profile fragment, email is going to be changed
     */
    void onProfileEmailChange();

    /**
     * Called from profile fragment, phone number is going to be changed
     */
    void onProfilePhoneChange();

}
