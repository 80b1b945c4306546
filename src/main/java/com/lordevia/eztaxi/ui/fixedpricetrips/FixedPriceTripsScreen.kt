/*
 * Binding adapter for the fixedPriceTripsAdapter attribute. Each time a list is bound, it builds a
 * LastAdapter that shows every FixedPriceTripListItemWrapper with row_fixed_price_trip, exposed to
 * the row as BR.item, and swaps it into the RecyclerView.
 */
package com.lordevia.eztaxi.ui.fixedpricetrips

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.github.nitrico.lastadapter.LastAdapter
import com.github.nitrico.lastadapter.Type
import com.lordevia.ezarchetypelib.ui.swap
import com.lordevia.eztaxi.BR
import com.lordevia.eztaxi.R
import com.lordevia.eztaxi.data.db.wrappers.FixedPriceTripListItemWrapper
import com.lordevia.eztaxi.databinding.RowFixedPriceTripBinding

@BindingAdapter("fixedPriceTripsAdapter")
fun fixedPriceTripsAdapter(view: RecyclerView, list: List<FixedPriceTripListItemWrapper>) {
    LastAdapter.with(list, BR.item, true)
            .map<FixedPriceTripListItemWrapper>(Type<RowFixedPriceTripBinding>(R.layout.row_fixed_price_trip).onBind {
            })
            .swap(view)
}
