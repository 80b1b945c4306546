/*
 * Ties Rx subscriptions to the activity lifecycle: everything subscribed through bindSubscribe
 * goes into the composite held by compositeDelegate, and onStop disposes all of it at once.
 * onCreate and onRestart register Timber logging for Navi lifecycle events. onStart subscribes to
 * RxBus messages, shown through the subclass's SnackbarManager, and to toasts, shown here, so
 * these subscriptions last from start to stop. By default work subscribes on the io scheduler and
 * results arrive on the main thread.
 */
package com.lordevia.ezarchetypelib.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.lordevia.ezarchetypelib.managers.SnackbarManager
import com.lordevia.ezarchetypelib.rx.NO_RESOURCE_ID
import com.lordevia.ezarchetypelib.rx.RxBus
import com.lordevia.ezarchetypelib.rx.ToastDuration
import com.lordevia.ezarchetypelib.viewmodel.CompositeDisposableComponent
import com.lordevia.ezarchetypelib.viewmodel.CompositeDisposableComponentImpl
import com.lordevia.ezarchetypelib.viewmodel.onCompleteStub
import com.lordevia.ezarchetypelib.viewmodel.onErrorStub
import com.lordevia.ezarchetypelib.viewmodel.onNextStub
import com.trello.navi2.component.support.NaviAppCompatActivity
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Base Activity to provide common functionality for regular [NaviAppCompatActivity] classes.
 */
abstract class BaseActivity : NaviAppCompatActivity(), CompositeDisposableComponent {
    /**
     * Owns the composite and does the binding; the CompositeDisposableComponent overrides below
     * only forward to it.
     */
    private val compositeDelegate = CompositeDisposableComponentImpl()

    /**
     * Called for each RxBus message while the activity is started, so the returned manager must be
     * ready by onStart.
     */
    abstract fun getSnackbar(): SnackbarManager

    /**
     * Subscribes on [subscribeScheduler], observes on [observeScheduler] and binds the
     * resulting [Disposable] to this component's composite.
     */
    fun <T> Observable<T>.bindSubscribe(
        subscribeScheduler: Scheduler = Schedulers.io(),
        observeScheduler: Scheduler = AndroidSchedulers.mainThread(),
        onNext: (T) -> Unit = onNextStub,
        onError: (Throwable) -> Unit = onErrorStub,
        onComplete: () -> Unit = onCompleteStub
    ): Boolean = subscribeOn(subscribeScheduler)
        .observeOn(observeScheduler)
        .subscribe(onNext, onError, onComplete)
        .bind()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate, which dispatches the create events, so those events
        // are logged too.
        logEvents(this, persistableActivityEvents)
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        Timber.i("onStart")
        // Subscribes again on every start because onStop disposed the previous subscription;
        // delivery on the main thread lets show touch views.
        RxBus.messages().bindSubscribe(onNext = { message ->
            getSnackbar().show(this, message, message.containerId)
        })
        subscribeToasts()
        super.onStart()
    }

    override fun onStop() {
        Timber.i("onStop")
        // Disposes everything bound to the composite, including the event logging set up in
        // onCreate; onRestart sets it up again.
        this.resetCompositeDisposable()
        super.onStop()
    }

    override fun onRestart() {
        // Restores the event logging that onStop disposed, and does it before super so the restart
        // event is caught.
        logEvents(this, persistableActivityEvents)
        super.onRestart()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation takes the same path as the back button; returning true marks it handled.
        onBackPressed()
        return true
    }

    private fun subscribeToasts() {
        RxBus.toasts().bindSubscribe(
            onNext = { toastMessage ->
                val length = if (toastMessage.duration == ToastDuration.SHORT)
                    Toast.LENGTH_SHORT
                else
                    Toast.LENGTH_LONG
                if (toastMessage.messageId != NO_RESOURCE_ID) {
                    // A resource id takes priority over messageStr, and args, when present, fill
                    // its format placeholders.
                    toastMessage.args?.let {
                        val message = getString(toastMessage.messageId, *it)
                        Toast.makeText(this, message, length).show()
                    } ?: Toast.makeText(this, getString(toastMessage.messageId), length).show()
                } else {
                    // With no resource id and a null messageStr, nothing is shown.
                    toastMessage.messageStr?.let { Toast.makeText(this, it, length).show() }
                }
            }
        )
    }

    /**
     * Public access to Activity.startActivityForResult
     */
    fun startActivityForResultOverrode(intent: Intent?, requestCode: Int, options: Bundle?) {
        // Exposes the protected call so other classes can start an activity for a result through
        // this one.
        startActivityForResult(intent, requestCode, options)
    }

    //region CompositeDisposableComponent overrides
    override fun Disposable.bind(): Boolean {
        return with(compositeDelegate) { this@bind.bind() }
    }

    override val composite: CompositeDisposable
        get() = compositeDelegate.composite

    override fun resetCompositeDisposable() {
        compositeDelegate.resetCompositeDisposable()
    }
    //endregion
}
