/*
 * Drives the fixed-price trips list screen. It binds either the stored trips stream or a
 * search-results stream into one observable list field. Empty, error and loading states are
 * reported through the delegated ViewModel. Only one list source stays bound at a time, because
 * each switch clears the shared CompositeDisposable before subscribing the next.
 * makeInitialization starts the flow: refresh() empties stored trips and then fetches new ones,
 * while the stored stream is bound.
 */
package com.lordevia.eztaxi.ui.fixedpricetrips

import android.text.TextUtils
import androidx.databinding.ObservableField
import com.stepango.rxdatabindings.observe
import com.stepango.rxdatabindings.setTo
import com.lordevia.ezarchetypelib.viewmodel.ViewModel
import com.lordevia.ezarchetypelib.viewmodel.ViewModelImpl
import com.lordevia.ezarchetypelib.viewmodel.onApiErrorStub
import com.lordevia.eztaxi.data.db.wrappers.FixedPriceTripListItemWrapper
import com.lordevia.eztaxi.di.loginjector.Injector
import com.trello.navi2.NaviComponent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Collections

internal class FixedPriceTripsViewModel(
    val naviComponent: NaviComponent,
    val fixedPriceTripsUseCase: FixedPriceTripsUseCase,
    val searchFixedPriceTripsUseCase: SearchFixedPriceTripsUseCase
) : ViewModel by ViewModelImpl(naviComponent, toaster = Injector().toaster()) {

    companion object {
        val TAG: String = this::class.java.canonicalName
    }

    /**
     * Holds only the current list-source subscription, and clearAndRun empties it before any new
     * source is added. The refresh and empty-flag subscriptions use bindSubscribe instead, so
     * clearing does not stop them.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Starts as an empty list, so observers get a valid empty value before any source emits.
     */
    val fixedPriceTrips: ObservableField<List<FixedPriceTripListItemWrapper>> = ObservableField(listOf())

    init {
        // Drop the list subscriptions once the screen reaches a terminal event
        onTerminalEventObserver().subscribeOn(Schedulers.io()).subscribe {
            // The empty block means this only clears the list subscriptions.
            clearAndRun { }
        }
    }

    private fun loadFixedPriceTrips() {
        clearAndRun {
            (fixedPriceTripsUseCase.observeFixedPriceTrips() setTo fixedPriceTrips)
                .bindSubscribeToComposite(compositeDisposable)
        }
    }

    private fun clearAndRun(block: () -> Unit) {
        compositeDisposable.clear()
        block.invoke()
    }

    fun makeInitialization() {
        refresh()
        loadFixedPriceTrips()
        // Kept outside the composite so it survives source switches and sets the no-items flag for
        // both stored and search results.
        fixedPriceTrips.observe().bindSubscribe(onNext = {
            setNoItemsFound(it.isEmpty())
        })
    }

    fun makeSearchByQuery(query: String) {
        clearAndRun {
            // A null or empty query gets an empty list with no search, and nothing refills it
            // because the previous source was already cleared.
            if (TextUtils.isEmpty(query)) {
                this.fixedPriceTrips.set(Collections.emptyList())
                return@clearAndRun
            }
            (this.searchFixedPriceTripsUseCase.searchFixedPriceTrips(query) setTo fixedPriceTrips)
                .bindSubscribeToComposite(compositeDisposable)
        }
    }

    fun onSearchFinish() {
        loadFixedPriceTrips()
    }

    fun onSearchStart() {
        setError(false)
        // Emptying the list here triggers the observer above, which marks no items found.
        fixedPriceTrips.set(Collections.emptyList())
    }

    /**
     * Stored trips are cleared before new ones are fetched; the loader hides on both success and
     * error; each attempt clears the error flag and an error sets it.
     */
    fun refresh() {
        fixedPriceTripsUseCase.clearFixedPriceTrips()
            .andThen(fixedPriceTripsUseCase.updateFixedPriceTrips())
            .doOnSubscribe { setError(false); showLoader() }
            .doFinally { hideLoader() }
            .bindSubscribe {
                // Failure raises the error flag before handing the throwable to the shared API
                // error stub.
                setError(true)
                onApiErrorStub.invoke(it)
            }
    }
}
