/*
 * Single, lazily created handler that reacts to the end of a session by signing the user out
 * through AppUtils, pointing it at LoginActivity and the buyer data holder.
 */
package com.lordevia.eztaxi.delegates;

import android.content.Context;

import com.lordevia.appslib.utils.AppUtils;
import com.lordevia.ezbuyerlib.activities.LoginActivity;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezcorelib.eezee.interfaces.GoToLoginCallbacks;

public class EezeeSessionTimeOutHandler implements GoToLoginCallbacks {

    private  static EezeeSessionTimeOutHandler instance = null;
    Context appContext = null;

    private EezeeSessionTimeOutHandler(Context context) {
        // Stores the application context rather than the caller's, so the long-lived static
        // instance does not keep whatever context was passed in.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static EezeeSessionTimeOutHandler getInstance(Context context) {
        if (instance == null) {
            instance = new EezeeSessionTimeOutHandler(context);
        }
        return instance;
    }

    @Override
    public void onEndOfSession() {
        AppUtils.signOut(appContext, LoginActivity.class, BuyerDataHolder.getInstance(appContext));
    }
}
