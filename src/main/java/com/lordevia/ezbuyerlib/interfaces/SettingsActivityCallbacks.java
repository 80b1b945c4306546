package com.lordevia.ezbuyerlib.interfaces;

/**
 * This interface communicate with fragments for settings activity
 */
public interface SettingsActivityCallbacks extends CustomActivityCallbacks{

    /**
     * Called on logout
     */
    void onLogout();

}
