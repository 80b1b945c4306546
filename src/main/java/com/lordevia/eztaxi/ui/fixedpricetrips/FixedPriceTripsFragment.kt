/*
 * Drives the fixed-price trips screen. initBinding creates a FixedPriceTripsViewModel, stores it
 * in the binding and starts it. After that, search-view events, pull-to-refresh and try-again taps
 * are all routed to that view model. Search text reaches the view model only while the search view
 * is expanded. Back presses first collapse an open search. Every call on binding.vm uses a safe
 * call, so events that arrive while vm is null are ignored.
 */
package com.lordevia.eztaxi.ui.fixedpricetrips

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView
import com.stepango.rxdatabindings.observe
import com.lordevia.ezarchetypelib.fragment.BaseDaggerFragment
import com.lordevia.ezarchetypelib.handlers.TryAgainHandler
import com.lordevia.ezarchetypelib.managers.SnackbarManager
import com.lordevia.eztaxi.BR
import com.lordevia.eztaxi.R
import com.lordevia.eztaxi.databinding.FragmentFixedPriceTripsBinding
import com.lordevia.eztaxi.di.actions.ContextActionHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class FixedPriceTripsFragment: BaseDaggerFragment<FragmentFixedPriceTripsBinding>() {
    @Inject
    override lateinit var contextActionHandler: ContextActionHandler
    @Inject
    lateinit var fixedPriceTripsUseCase: FixedPriceTripsUseCase
    @Inject
    lateinit var snackbarManager: SnackbarManager
    @Inject
    lateinit var searchFixedPriceTripsUseCase: SearchFixedPriceTripsUseCase
    override val layoutId = R.layout.fragment_fixed_price_trips
    override var toolbarId = R.id.toolbar
    override var titleResId = R.string.fixed_price_trips
    private var searchView: SearchView? = null
    private var searchSubscription: Disposable? = null
    /**
     * Returns closeSearch's result: true when an open search was collapsed, false when there was
     * nothing to close.
     */
    override var onBackPressedHandler: (Activity) -> Boolean = { closeSearch() }

    fun closeSearch(): Boolean {
        return if(searchView?.isIconified == false) {
            // Passing false means clearing the query does not submit it. The empty text still
            // passes through the debounced stream, but 200 ms later the view is iconified, so no
            // search runs.
            searchView?.setQuery("", false)
            searchView?.isIconified = true
            true
        } else false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu is not invoked, and the search view
        // is never set up.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search, menu)
        val menuItem = menu.findItem(R.id.action_search)
        // menu_search must give action_search a SearchView as its action view; otherwise this cast
        // throws.
        val sv = menuItem?.actionView as SearchView
        searchView = sv
        sv.queryHint = getString(R.string.search_hint)
        // The 200 ms debounce turns a burst of keystrokes into one search. Debounce emits on a
        // background scheduler, so results are moved back to the main thread.
        // A menu created again replaces the earlier subscription; onDestroyView ends the last one.
        searchSubscription?.dispose()
        searchSubscription = RxSearchView.queryTextChanges(sv)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Text changes made while the view is collapsed are ignored, including the
                    // initial emission and the query that closeSearch clears.
                    if(!sv.isIconified) {
                        binding.vm?.makeSearchByQuery(it.toString())
                    }
                }
        sv.setOnSearchClickListener {
            // Opening search clears any snackbar message still showing before the view model
            // switches into search mode.
            snackbarManager.clearMessages()
            binding.vm?.onSearchStart()
        }
        sv.setOnCloseListener {
            binding.vm?.onSearchFinish()
            // Returning false lets SearchView carry out its own collapse after the view model is
            // told that search has finished.
            false
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onResume() {
        super.onResume()
        // This subscribes again on every resume. Each true value from showLoader clears any
        // snackbar message still showing.
        binding.vm?.showLoader?.observe()?.observeOn(AndroidSchedulers.mainThread())?.bindSubscribe(onNext = {
            if(it) snackbarManager.clearMessages()
        })
    }

    override fun initBinding(binding: FragmentFixedPriceTripsBinding, state: Bundle?) {
        // The view model receives this fragment and both use cases, and is initialized right after
        // it is stored in the binding.
        binding.vm = FixedPriceTripsViewModel(this, fixedPriceTripsUseCase, searchFixedPriceTripsUseCase)
        binding.vm?.makeInitialization()
        context?.let {
            binding.setVariable(BR.noItemsFoundIcon, ContextCompat.getDrawable(it, R.mipmap.dashboard_ico_fixed))
        }
        binding.setVariable(BR.tryAgainHandler, object: TryAgainHandler {
            override fun tryAgain(view: View) {
                binding.vm?.refresh()
            }
        })
        binding.swipeRefreshLayout.setOnRefreshListener {
            // A pull-to-refresh collapses and clears any open search before reloading the list.
            closeSearch()
            binding.vm?.refresh()
        }
    }

    override fun onDestroyView() {
        // Disposing here stops the debounced search stream from calling binding.vm after the view
        // is gone.
        searchSubscription?.dispose()
        super.onDestroyView()
    }
}
