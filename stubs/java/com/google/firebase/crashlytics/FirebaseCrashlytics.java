// Stand-in for Firebase Crashlytics (firebase-crashlytics): the registry serves no version of it, and its
// instance hangs off a FirebaseApp, which needs Play services' configuration this host does not have.
package com.google.firebase.crashlytics;

/** One instance per process; nothing is collected or sent here. */
public final class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    /** Nothing is collected here, so there is nothing to switch. */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }

    /**
     * Both log and recordException drop their input, where Crashlytics stores it for its reports.
     */
    public void log(String message) {
    }

    public void recordException(Throwable throwable) {
    }
}
