/*
 * Filters Timber calls by priority and forwards what remains to the shared Crashlytics instance,
 * sending the message first and then the throwable.
 */
package com.lordevia.ezarchetypelib.util

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * Sends info, warning and error logs to Crashlytics, and the throwable logged with them as a
 * non-fatal report.
 */
class CrashlyticsTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // VERBOSE and DEBUG rank below INFO and are dropped here; the tag is never sent.
        if (priority < Log.INFO) return
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.log(message)
        t?.let { crashlytics.recordException(it) }
    }
}
