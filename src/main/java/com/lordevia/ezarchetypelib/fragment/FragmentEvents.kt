/*
 * Debug-logs a component's lifecycle events, with one Rx subscription per event. Each line holds
 * the event type's name, two spaces, a dash and the component's simple class name.
 */
package com.lordevia.ezarchetypelib.fragment

import com.lordevia.ezarchetypelib.viewmodel.CompositeDisposableComponent
import com.trello.navi2.Event
import com.trello.navi2.NaviComponent
import com.trello.navi2.rx.RxNavi
import timber.log.Timber

/**
 * Logs each of the events of naviComponent with Timber, until component resets its subscriptions.
 */
fun logEvents(component: CompositeDisposableComponent, naviComponent: NaviComponent, events: List<Event<*>>) {
    events.forEach { event ->
        with(component) {
            // with(component) brings the component's bind extension into scope, so each
            // subscription is handed to the component.
            RxNavi.observe(naviComponent, event)
                .subscribe { Timber.d("${event.type().name}  - ${naviComponent.javaClass.simpleName}") }
                .bind()
        }
    }
}
