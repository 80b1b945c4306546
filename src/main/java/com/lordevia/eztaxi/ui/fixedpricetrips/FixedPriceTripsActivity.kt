/*
 * Hosts FixedPriceTripsFragment through BaseDaggerActivity's fragmentProducer. showTrips starts
 * this screen for a result with request code 1. If a screen this one launched with request code 1
 * returns result code 101, this activity passes 101 to its own caller and closes.
 */
package com.lordevia.eztaxi.ui.fixedpricetrips

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import com.lordevia.appslib.utils.ActivitiesUtils
import com.lordevia.ezarchetypelib.activity.BaseDaggerActivity

class FixedPriceTripsActivity : BaseDaggerActivity() {

    override val fragmentProducer = { FixedPriceTripsFragment()}


    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            1 -> when(resultCode){
                101 -> {
                    setResult(101)
                    finish()
                }
            }
        }
    }

    companion object {
        val TAG: String = FixedPriceTripsActivity::class.java.canonicalName
        fun showTrips(activity: Activity) {
            val intent = Intent(activity, FixedPriceTripsActivity::class.java)
            // Request code 1 must match the case handled in onActivityResult.
            ActivitiesUtils.startActivityForResultFromLeft(activity, 1, intent)
        }
    }
}
