// Stand-in for AppState's AppStateMonitor (com.jenzz.appstate): the registry serves no version of it.
package com.jenzz.appstate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * The app is in the foreground while one of its activities is started (between onStart and
 * onStop). Only activities started after start() are seen.
 */
public final class AppStateMonitor {

    /**
     * Unlike AppState's monitor, which also notifies added listeners when the app moves to the
     * foreground or background, this stub has no listeners and only answers isAppInForeground when
     * asked.
     */
    private final Application application;
    private final Set<Activity> started = Collections.newSetFromMap(new IdentityHashMap<Activity, Boolean>());
    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            started.add(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            started.remove(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private AppStateMonitor(Application application) {
        this.application = application;
    }

    public static AppStateMonitor create(Application application) {
        return new AppStateMonitor(application);
    }

    public void start() {
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    public void stop() {
        application.unregisterActivityLifecycleCallbacks(callbacks);
        started.clear();
    }

    public boolean isAppInForeground() {
        return !started.isEmpty();
    }
}
