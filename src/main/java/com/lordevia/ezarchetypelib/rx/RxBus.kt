/*
 * Single process-wide bus. send pushes any object into one PublishRelay, and readers filter that
 * relay by class. Subscribers receive only events sent after they subscribe.
 */
package com.lordevia.ezarchetypelib.rx

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import kotlin.jvm.JvmStatic

object RxBus {

    /**
     * The relay is serialized so that send may be called from several threads at once.
     */
    private val eventBus: Relay<Any> = PublishRelay.create<Any>().toSerialized()

    @JvmStatic
    @SuppressWarnings("CheckResult")
    fun send(event: Any) {
        eventBus.accept(event)
    }

    @JvmStatic
    inline fun <reified T> event(): Observable<T> {
        return event(T::class.java)
    }

    @JvmStatic
    fun <T> event(klazz: Class<T>): Observable<T> {
        // ofType also passes subtypes, so messages() receives every Message implementation.
        return eventBus.ofType(klazz)
    }

    @JvmStatic
    fun hasObservers(): Boolean {
        return eventBus.hasObservers()
    }

    @JvmStatic
    fun toObservable(): Observable<Any> {
        return eventBus
    }

    @JvmStatic
    fun messages(): Observable<Message> {
        return event(Message::class.java)
    }

    @JvmStatic
    fun toasts(): Observable<ToastEvent> {
        return event(ToastEvent::class.java)
    }
}
