/*
 * Sets up process-wide hooks at startup: the session time-out handler used for login redirects,
 * optional Stetho debugging, and the EventBus handler that opens the dashboard.
 */
package com.lordevia.eztaxi.application;

import com.facebook.stetho.Stetho;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.lordevia.appslib.dataholders.TPHEnvironmentManager;
import com.lordevia.ezcorelib.eezee.links.StaticLinks;
import com.lordevia.eztaxi.delegates.EezeeSessionTimeOutHandler;

public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // A ProcessPhoenix restart process returns here, so none of these hooks are installed in
        // it.
        if (ProcessPhoenix.isPhoenixProcess(this)) {
            return;
        }
        StaticLinks.sGoToLoginCallbacks = EezeeSessionTimeOutHandler.getInstance(this);

        if (TPHEnvironmentManager.isStethoActive(this)) {
            Stetho.initializeWithDefaults(this);
        }

        AppEventHandler.getInstance(this).register();
    }
}
