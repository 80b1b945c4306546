package com.lordevia.testing;

import android.os.Bundle;

import com.lordevia.ezbuyerlib.events.StartMainScreen;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Records the account screens' request for the main screen (the StartMainScreen event the app's
 * AppEventHandler turns into the dashboard).
 */
public final class MainScreen {
    private StartMainScreen request;

    public static MainScreen watch() {
        MainScreen watcher = new MainScreen();
        EventBus.getDefault().register(watcher);
        return watcher;
    }

    @Subscribe
    public void onStartMainScreen(StartMainScreen event) {
        request = event;
    }

    /** Waits for the request and returns its extras (null when it carries none). */
    public Bundle await() {
        Screens.waitFor("the main screen", () -> request != null);
        return request.getExtras();
    }

    public boolean requested() {
        return request != null;
    }
}
