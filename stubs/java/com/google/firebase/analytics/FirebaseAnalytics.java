// Stand-in for Firebase Analytics (firebase-analytics): the served package runs Google's measurement
// engine, which reports to the Play services app (not on this host) and is built on
// play-services-basement, whose packages the Play services stand-ins in stubs/ replace.
package com.google.firebase.analytics;

import android.content.Context;

/** One instance per process; nothing is collected or sent here. */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /**
     * The context is neither kept nor used here.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Nothing is collected here, so there is nothing to switch. */
    public void setAnalyticsCollectionEnabled(boolean enabled) {
    }
}
