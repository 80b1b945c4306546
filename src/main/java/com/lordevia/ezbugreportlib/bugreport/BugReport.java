/*
 * Keeps one reporting instance built from a config and a LumberYard. Building it deletes old .log
 * files and plants the yard's tree into Timber. makeCleanup reverses that by uprooting the tree,
 * stopping logcat, clearing the buffer and deleting the files again, and initialize always runs it
 * first.
 */
package com.lordevia.ezbugreportlib.bugreport;

import android.app.Application;

import timber.log.Timber;

public class BugReport {

    private static BugReport instance;

    public final BugReportConfig config;

    public final LumberYard lumberYard;

    private BugReport(Application application, BugReportConfig config) {
        this.config = config;
        lumberYard = new LumberYard(application, config);
        lumberYard.cleanUp();
        Timber.plant(lumberYard.tree());
    }

    /**
     * Throws until initialize has been called, and again after makeCleanup.
     */
    public static BugReport getInstance() {
        if (instance == null)
            throw new RuntimeException("BugReport should be initialized in Application class");
        return instance;
    }

    public static void initialize(Application application, BugReportConfig config) {
        makeCleanup();
        instance = new BugReport(application, config);
    }

    public static void makeCleanup() {
        if (instance != null) {
            if (instance.lumberYard != null) {
                Timber.uproot(instance.lumberYard.tree());
                instance.lumberYard.destroy();
                instance.lumberYard.cleanUp();
            }
            instance = null;
        }
    }
}
