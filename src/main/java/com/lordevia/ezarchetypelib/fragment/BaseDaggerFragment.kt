/*
 * Base fragment that inflates a data-binding layout, sets up an optional toolbar and ties RxJava
 * subscriptions to its lifecycle. Dagger injects it in onAttach. onCreateView inflates the
 * binding, and onViewCreated passes it to the subclass's initBinding before the toolbar and title
 * are applied. Subscriptions made through bindSubscribe or bind go to a composite delegate, which
 * onStop resets. actionHandler forwards actions, with the hosting activity, to
 * contextActionHandler.
 */
package com.lordevia.ezarchetypelib.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lordevia.ezarchetypelib.action.ActionHandler
import com.lordevia.ezarchetypelib.action.BaseActionHandler
import com.lordevia.ezarchetypelib.activity.fragmentEvents
import com.lordevia.ezarchetypelib.viewmodel.CompositeDisposableComponent
import com.lordevia.ezarchetypelib.viewmodel.CompositeDisposableComponentImpl
import com.lordevia.ezarchetypelib.viewmodel.onCompleteStub
import com.lordevia.ezarchetypelib.viewmodel.onErrorStub
import com.lordevia.ezarchetypelib.viewmodel.onNextStub
import com.trello.navi2.component.support.NaviFragment
import dagger.android.support.AndroidSupportInjection
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import timber.log.Timber

abstract class BaseDaggerFragment<T : ViewDataBinding> : NaviFragment(), CompositeDisposableComponent {

    abstract val layoutId: Int

    /**
     * Zero, the default, means no toolbar is looked up; any positive id is searched for in the
     * fragment's view.
     */
    open var toolbarId: Int = 0

    open var titleResId: Int = 0

    open var emptyTitle: Boolean = false

    lateinit var binding: T

    open var onBackPressedHandler: (Activity) -> Boolean = { false }

    private val compositeDelegate = CompositeDisposableComponentImpl()

    companion object {
        val TAG: String = Companion.javaClass.canonicalName
    }

    /**
     * The fragment must be attached to an AppCompatActivity; with no activity or another kind, the
     * cast throws.
     */
    val appCompatActivity: AppCompatActivity
        get() = activity as AppCompatActivity

    abstract fun initBinding(binding: T, state: Bundle?)

    abstract val contextActionHandler: ActionHandler<Context>

    val actionHandler: BaseActionHandler = object : BaseActionHandler {
        override fun handleAction(actionId: Int, args: Bundle) {
            contextActionHandler.handleAction(appCompatActivity, actionId, args)
        }
    }


    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach so injected members are set before the base class
        // does its own attach work.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        logEvents(this, this, fragmentEvents)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        binding = DataBindingUtil.inflate<T>(inflater, layoutId, container, false)
        // A SwipeRefreshLayout root is wrapped in a FrameLayout
        val root = if (binding.root is SwipeRefreshLayout) {
            FrameLayout(activity!!.applicationContext).also { it.addView(binding.root) }
        } else {
            binding.root
        }
        return root
    }

    override fun onStop() {
        Timber.i("onStop")
        // Every stop resets the shared composite before the base class stops.
        resetCompositeDisposable()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here because setupToolbar reads view, which is set only after onCreateView returns.
        initBinding(binding, savedInstanceState)
        setupToolbar()
        // Comes after setupToolbar so an empty title wins: with titleResId set and emptyTitle
        // true, the bar ends with "" as its title.
        applyEmptyTitle()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupToolbar() {

        if (toolbarId > 0) {
            val toolbar = view?.findViewById(toolbarId) as Toolbar?
            appCompatActivity.setSupportActionBar(toolbar)
            (appCompatActivity.supportActionBar).also {
                it?.setDisplayHomeAsUpEnabled(true)
                if (titleResId > 0) {
                    it?.setTitle(titleResId)
                }
            }
        }
    }

    private fun applyEmptyTitle() {
        if (emptyTitle) {
            (appCompatActivity.supportActionBar)?.title = ""
        }
    }

    /**
     * Wraps the lambdas in RxJava Consumer and Action adapters, subscribes, then returns the
     * result of binding the Disposable; omitted handlers fall back to the stubs.
     */
    fun <T> Observable<T>.bindSubscribe(onNext: (T) -> Unit = onNextStub,
                                        onError: (Throwable) -> Unit = onErrorStub,
                                        onComplete: () -> Unit = onCompleteStub): Boolean {
        return subscribe(
                Function1Consumer(onNext),
                Function1Consumer(onError),
                Function0Action(onComplete)).bind()
    }

    /**
     * with(compositeDelegate) brings the delegate's bind into scope, and this@bind names the
     * Disposable, so the call goes to the delegate rather than back here.
     */
    override fun Disposable.bind(): Boolean = with(compositeDelegate) { this@bind.bind() }


    override val composite: CompositeDisposable
        get() = compositeDelegate.composite


    override fun resetCompositeDisposable() {
        compositeDelegate.resetCompositeDisposable()
    }
}
