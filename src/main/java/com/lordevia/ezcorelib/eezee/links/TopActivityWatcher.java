/*
 * Keeps the most recently registered Activity in a static weak reference, so other code can look
 * it up without keeping it alive. Callers must set it and clear it themselves.
 */
package com.lordevia.ezcorelib.eezee.links;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class TopActivityWatcher {
    /**
     * Null until setCurrentActivity runs, and null again after clearCurrentActivity;
     * getTopActivity returns null in both cases.
     */
    private static WeakReference<Activity> currentActivity;

    public static void clearCurrentActivity() {
        currentActivity = null;
    }

    public static Activity getTopActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public static void setCurrentActivity(Activity currentActivity) {
        TopActivityWatcher.currentActivity = new WeakReference<>(currentActivity);
    }
}
