/*
 * Opens the fixed-price trip screen. It casts the given context to an AppCompatActivity, reads the
 * trip id from the bundle and asks MapActivity to show that trip. It then returns a Completable
 * that has already completed.
 */
package com.lordevia.eztaxi.ui.fixedpricetrips

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lordevia.ezarchetypelib.action.ContextAction
import com.lordevia.eztaxi.activities.MapActivity
import com.lordevia.eztaxi.ui.fixedPriceTripId
import io.reactivex.Completable
import timber.log.Timber

internal class GoToFixedPriceTripScreenAction : ContextAction {

    override fun invoke(context: Context, args: Bundle): Completable {

        Timber.e("We are going to Fixedprice Trip Screen!!!")
        // Needs an AppCompatActivity context, because any other context fails the cast with a
        // ClassCastException.
        MapActivity.showFixedPriceTripFrom(context as AppCompatActivity, args.fixedPriceTripId())

        return Completable.complete()
    }
}
