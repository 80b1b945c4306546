package com.lordevia.ezbugreportlib.bugreport;

import android.app.Application;

import com.lordevia.ezbugreportlib.ui.view.BugReportViewContainerFactory;

import timber.log.Timber;

public class BugReportApp {

    public interface StateChangeListener {
        void onStateChange(boolean enabled);
    }

    private static BugReportApp instance;
    private static StateChangeListener stateListener;

    public final Application application;
    private final BugReportConfig config;

    private boolean enabled;

    private BugReportApp(Application application, BugReportConfig config) {
        this.application = application;
        this.config = config;
    }

    /**
     * No-op when the state is unchanged. Since enabled starts false, initializing with false does
     * nothing. Enabling installs the view factory before BugReport; disabling reverses that order.
     */
    private void applyState(boolean enabled) {
        if (this.enabled == enabled) {
            // Nothing changed
            return;
        }
        this.enabled = enabled;
        if (enabled) {
            config.layoutInflaterInit.init(new BugReportViewContainerFactory());
            BugReport.initialize(application, config);
        } else {
            BugReport.makeCleanup();
            config.layoutInflaterInit.init(null);
        }
        Timber.e("Added EZLog log handler");
    }

    /*
     * Calling this twice will throw.  Do it in Application.onCreate
     *
     * @param application
     * @param stateListener: use this if you want to handle state changes yourself
     */
    public static void initialize(Application application, BugReportConfig config, boolean enabled, StateChangeListener stateListener) {
        if (instance != null) {
            throw new RuntimeException("Initialization can be only once in Application.onCreate");
        }
        instance = new BugReportApp(application, config);
        if (stateListener == null) {
            // If we aren't going to handle state change, then just apply it
            instance.applyState(enabled);
        } else {
            // If we're handling state change, then just call right into it
            BugReportApp.stateListener = stateListener;
            onStateChange(enabled);
        }
    }

    /**
     * Ignored before initialize. The listener is notified even when the state did not change.
     */
    public static void onStateChange(boolean enabled) {
        if (instance != null) {
            instance.applyState(enabled);
            if (stateListener != null) {
                stateListener.onStateChange(enabled);
            }
        }
    }
}
