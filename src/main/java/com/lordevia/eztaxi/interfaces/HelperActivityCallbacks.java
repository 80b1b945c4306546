package com.lordevia.eztaxi.interfaces;

import com.lordevia.ezbuyerlib.interfaces.CustomActivityCallbacks;

/**
 * All Activity callbacks will be declared here */
public interface HelperActivityCallbacks extends CustomActivityCallbacks {

    /**
     * Declared again here because this interface extends CustomActivityCallbacks, not
     * DashboardActivityCallbacks.
     */
    void setLogo();
}
