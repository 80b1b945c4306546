package com.lordevia.ezbuyerlib.interfaces;

import androidx.fragment.app.Fragment;

/**
 * This interface communicate with fragments for registration activity
 */
public interface RegistrationActivityCallbacks extends CustomActivityCallbacks {

    /**
     * Navigate to activation code enter screen
     * @param requestCode request code of activation view
     */
    void showActivationCodeView(int requestCode);

    /**
     * Show agreement screen
     */
    void showAgreementView(Fragment previousFragment, int requestCode);
}
