/*
 * Supplies default callbacks for reactive subscriptions: no-op next and complete handlers, a
 * logging error handler, and API error handlers that log, map the throwable to a string resource
 * and publish an ErrorMessageEvent on RxBus. The description variant sends raw text when no
 * specific resource applies.
 */
package com.lordevia.ezarchetypelib.viewmodel

import com.lordevia.ezarchetypelib.R
import com.lordevia.ezarchetypelib.rx.ErrorMessageEvent
import com.lordevia.ezarchetypelib.rx.RxBus
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import timber.log.Timber
import java.io.IOException
import java.util.concurrent.TimeoutException

val onNextStub: (Any?) -> Unit = { }

val onErrorStub: (Throwable) -> Unit = { Timber.e(it) }

val onCompleteStub: () -> Unit = { }

/**
 * Every other exception, HttpException included, maps to the unknown message.
 */
val onApiErrorStubCommon: (Throwable) -> Int = { e ->
    when (e) {
        is IOException -> R.string.error_msg_no_internet
        is TimeoutException -> R.string.error_msg_timeout
        else -> R.string.error_msg_unknown
    }
}

val onApiErrorStub: (Throwable) -> Unit = { e ->
    Timber.e(e)
    val reason = onApiErrorStubCommon(e)
    RxBus.send(ErrorMessageEvent(messageId = reason))
}

val onApiErrorWithDescriptionStub: (Throwable) -> Unit = { e ->
    Timber.e(e)
    val reason = onApiErrorStubCommon(e)
    when (reason) {
        // Only this case sends text instead of a resource id.
        R.string.error_msg_unknown -> {
            if (e is HttpException) {
                // A missing response or body gives "", which tryExtractMessage returns unchanged.
                val body = e.response()?.errorBody()?.string() ?: ""
                RxBus.send(ErrorMessageEvent(messageStr = tryExtractMessage(body)))
            } else {
                RxBus.send(ErrorMessageEvent(messageStr = e.localizedMessage))
            }
        }
        else -> RxBus.send(ErrorMessageEvent(messageId = reason))
    }
}

// Tries to extract the main message from the API error body. It is assumed
// that the API errors have the following format: { "Message": "Some key message", ... }
fun tryExtractMessage(jsonStr: String): String {
    try {
        val json = JSONObject(jsonStr)
        if (json.has("Message")) {
            return json.getString("Message")
        }
    } catch (je: JSONException) { }

    // Reached on invalid JSON or a missing "Message" key, so a plain-text body like "Bad gateway"
    // comes back as is.
    return jsonStr
}
