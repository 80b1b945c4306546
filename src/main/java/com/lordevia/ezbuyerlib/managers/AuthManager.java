/*
 * Holds one shared, eagerly created instance that decides whether the user counts as authenticated
 * from the state kept in BuyerDataHolder.
 */
package com.lordevia.ezbuyerlib.managers;

import android.content.Context;

import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;

public class AuthManager {
    private static final AuthManager ourInstance = new AuthManager();

    private AuthManager() {

    }

    public static AuthManager getInstance() {
        return ourInstance;
    }

    public boolean isUserAuthenticated(Context context) {
        // All three checks must pass; && stops at the first one that fails.
        return  BuyerDataHolder.getInstance(context).validate() &&
                BuyerDataHolder.getInstance(context).emailAndPhoneAreConfirmed() &&
                !BuyerDataHolder.getInstance(context).requireAcceptTermsAndConditions();
    }
}
