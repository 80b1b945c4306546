package com.lordevia.ezarchetypelib.activity

import android.view.WindowManager
import com.trello.navi2.Event
import com.trello.navi2.NaviComponent
import com.trello.navi2.rx.RxNavi
import timber.log.Timber

/**
 * Basic list of Activity [Event]s for use with [logEvents].
 */
private val activityEvents = listOf(
    Event.CREATE,
    Event.START,
    Event.RESUME,
    Event.PAUSE,
    Event.STOP,
    Event.DESTROY,
    Event.SAVE_INSTANCE_STATE,
    Event.CONFIGURATION_CHANGED,
    Event.ACTIVITY_RESULT,
    Event.REQUEST_PERMISSIONS_RESULT
)

/**
 * Advanced list of [Event]s for use with [logEvents].
 */
internal val persistableActivityEvents = listOf(
    Event.CREATE_PERSISTABLE,
    Event.POST_CREATE,
    Event.POST_CREATE_PERSISTABLE,
    Event.RESTART,
    Event.SAVE_INSTANCE_STATE_PERSISTABLE,
    Event.RESTORE_INSTANCE_STATE,
    Event.RESTORE_INSTANCE_STATE_PERSISTABLE,
    Event.NEW_INTENT,
    Event.BACK_PRESSED,
    Event.ATTACHED_TO_WINDOW,
    Event.DETACHED_FROM_WINDOW
) + activityEvents

/**
 * Basic list of Fragment [Event]s for use with [logEvents].
 */
val fragmentEvents = listOf(
    Event.ATTACH,
    Event.CREATE_VIEW,
    Event.VIEW_CREATED,
    Event.ACTIVITY_CREATED,
    Event.VIEW_STATE_RESTORED,
    Event.DESTROY_VIEW,
    Event.DETACH
).plus(activityEvents)

/**
 * Utility for logging [Event]s with Timber.
 */
fun BaseActivity.logEvents(naviComponent: NaviComponent, events: List<Event<*>>) {
    // Creates one subscription per event, all bound to the receiver's composite, and logs on the
    // main thread. persistableActivityEvents already includes activityEvents.
    events.forEach { event ->
        RxNavi.observe(naviComponent, event).also {
            // Disposed when the receiver's composite is reset, not when naviComponent is
            // destroyed.
            it.bindSubscribe(
                onNext = {
                    Timber.d("${event.type().name}  - ${naviComponent.javaClass.simpleName}")
                }
            )
        }
    }
}

/**
 * Utility for automatically showing keyboard focused view when context is [BaseDaggerActivity].
 */
fun BaseDaggerActivity?.showKeyboardOnStart() = this?.window?.setSoftInputMode(
    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
