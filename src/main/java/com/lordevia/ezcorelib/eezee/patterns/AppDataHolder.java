/*
 * Abstract base joining preference storage with token holding. A subclass calls
 * initEeZeePayService to register itself with TokenManager and configure the TphServices
 * singleton, and implements resetEeZeePayService to end the session and rebuild it. Until init
 * runs, TokenManager has no token store from this holder.
 */
package com.lordevia.ezcorelib.eezee.patterns;

import android.content.Context;

import com.lordevia.ezcorelib.eezee.interfaces.TokenHolderCallbacks;
import com.lordevia.ezcorelib.eezee.managers.TokenManager;
import com.lordevia.ezcorelib.eezee.services.TphServices;

/**
 * Stored session of an app that talks to the backend through TphServices. It holds the token for
 * TokenManager and points TphServices at the backend.
 */
public abstract class AppDataHolder extends SharedPreferencesStorage implements TokenHolderCallbacks {

    /**
     * Only sets up storage; the service stays unconfigured until initEeZeePayService is called.
     */
    public AppDataHolder(Context context, String sharedPreferencesName, CryptoCallbacks cryptoCallbacks) {
        super(context, sharedPreferencesName, cryptoCallbacks);
    }

    /**
     * Makes this holder the token store and builds the TphServices client for the given backend.
     */
    protected void initEeZeePayService(String url, String clientId, String clientSecret, String uniqueId,
            boolean activateStetho) {
        // Registers the holder first, then builds the client; the other five values go straight to
        // the TphServices singleton and none is kept here.
        TokenManager.getInstance().init(this);
        TphServices.getsInstance().init(url, clientId, clientSecret, uniqueId, activateStetho);
    }

    /**
     * Ends the session (stored token and user data) and builds the service again for the
     * current backend.
     */
    public abstract void resetEeZeePayService();
}
