/*
 * Splash entry point that passes each incoming intent, at launch and in onNewIntent, to the
 * subclass's DeeplinkManager. Prepared deeplink data goes to the subclass's deeplink screen.
 * Standard and failed outcomes both fall back to routeToStartScreen.
 */
package com.lordevia.ezbuyerlib.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lordevia.appslib.utils.AppUtils;
import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;
import com.lordevia.ezbuyerlib.deeplink.DeeplinkCheckCallback;
import com.lordevia.ezbuyerlib.deeplink.DeeplinkManager;

import timber.log.Timber;

public abstract class SplashActivityBase extends AppCompatActivity {

    abstract public DeeplinkManager getDeeplinkManager();
    abstract public void goToDeepLinkScreen(Bundle data, Boolean isValid);
    abstract public void goToInboxScreen();

    private void handleDeeplinkIntent(Intent originalIntent) {

        getDeeplinkManager().checkIntent("", originalIntent, new DeeplinkCheckCallback() {

            @Override
            public void onPreparedDeeplinkData(Bundle data, Boolean emailAndPhoneIsConfirmed) {
                // The manager's email-and-phone confirmation flag is passed on as isValid.
                goToDeepLinkScreen(data, emailAndPhoneIsConfirmed);
            }

            @Override
            public void onStandardBehaviour() {
                routeToStartScreen();
            }

            @Override
            public void onFailedDeeplinkBehaviour() {
                Timber.e("Failed to process DeepLink data");
                routeToStartScreen();
            }
        });
    }

    private void routeToStartScreen(){
        // Validated data with unconfirmed email or phone leads to a sign-out toward LoginActivity.
        // Data that fails validation opens LoginActivity directly.
        if (BuyerDataHolder.getInstance(this).validate()) {
            if (BuyerDataHolder.getInstance(this).emailAndPhoneAreConfirmed()) {
                Timber.d("Token exist. Running main menu");
                goToInboxScreen();
            } else {
                AppUtils.signOut(this, LoginActivity.class, BuyerDataHolder.getInstance(this));
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            // Finishing removes the splash, so back from the login screen does not return to it.
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleDeeplinkIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleDeeplinkIntent(intent);
    }
}
