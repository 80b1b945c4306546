/*
 * Implements ViewModel over a Navi component: the three flags are plain ObservableBooleans, and
 * every bindSubscribe call adds its subscription to one private composite that is cleared whenever
 * the terminal event arrives.
 */
package com.lordevia.ezarchetypelib.viewmodel

import androidx.databinding.ObservableBoolean
import com.lordevia.ezarchetypelib.ui.Toaster
import com.trello.navi2.Event
import com.trello.navi2.NaviComponent
import com.trello.navi2.rx.RxNavi
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * The terminal event is the component's DESTROY_VIEW when it has views (a fragment), else DESTROY;
 * it ends every subscription made through bindSubscribe.
 */
class ViewModelImpl(
    private val naviComponent: NaviComponent,
    val toaster: Toaster
) : ViewModel {
    override val showLoader = ObservableBoolean()
    override val noItemsFound = ObservableBoolean()
    override val isError = ObservableBoolean()

    /**
     * Private, so only bindSubscribe fills it; bindSubscribeToComposite uses the composite it is
     * given.
     */
    private val composite = CompositeDisposable()

    /**
     * This subscription lives as long as the object and is held outside composite, so clearing
     * composite does not stop it. A fragment whose view is rebuilt gets DESTROY_VIEW each time,
     * and each time composite is emptied but stays open for new subscriptions.
     */
    init {
        onTerminalEventObserver().subscribe { composite.clear() }
    }

    override fun showLoader() = showLoader.set(true)

    override fun hideLoader() = showLoader.set(false)

    override fun setError(error: Boolean) = isError.set(error)

    override fun setNoItemsFound(noItemsFound: Boolean) = this.noItemsFound.set(noItemsFound)

    override fun onTerminalEventObserver(): Observable<*> =
        if (naviComponent.handlesEvents(Event.DESTROY_VIEW)) RxNavi.observe(naviComponent, Event.DESTROY_VIEW)
        else RxNavi.observe(naviComponent, Event.DESTROY)

    override fun <T> Observable<T>.bindSubscribeToComposite(composite: CompositeDisposable): Boolean =
        composite.add(subscribe(onNextStub, onErrorStub))

    override fun <T> Observable<T>.bindSubscribe(
        onNext: (T) -> Unit,
        onError: (Throwable) -> Unit,
        onComplete: () -> Unit
    ): Boolean = composite.add(subscribe(onNext, onError, onComplete))

    override fun Completable.bindSubscribe(onComplete: () -> Unit, onError: (Throwable) -> Unit): Boolean =
        composite.add(subscribe(onComplete, onError))
}
