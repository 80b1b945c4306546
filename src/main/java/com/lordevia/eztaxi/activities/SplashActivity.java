/*
 * Supplies the taxi app's parts to SplashActivityBase: the default deeplink manager, and an inbox
 * route that starts DashboardActivity without finishing this splash activity.
 */
package com.lordevia.eztaxi.activities;

import android.content.Intent;
import android.os.Bundle;

import com.lordevia.ezbuyerlib.activities.SplashActivityBase;
import com.lordevia.ezbuyerlib.deeplink.DeeplinkManager;

public class SplashActivity extends SplashActivityBase{
    @Override
    public DeeplinkManager getDeeplinkManager() {
        return DeeplinkManager.DEFAULT;
    }

    @Override
    public void goToInboxScreen() {
        Intent intent = new Intent(this, DashboardActivity.class);
        startActivity(intent);
    }

    @Override
    public void goToDeepLinkScreen(Bundle bundle, Boolean firstTemplateRun) {

    }
}
