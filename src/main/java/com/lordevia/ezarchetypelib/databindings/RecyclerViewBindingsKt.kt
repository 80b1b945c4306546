/*
 * Data-binding adapters that set up a RecyclerView from layout XML attributes: a paging scroll
 * listener, spacing between items and two default configurations.
 */
@file:JvmName("RecyclerViewBindingsKt")

package com.lordevia.ezarchetypelib.databindings

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordevia.ezarchetypelib.ui.SpaceItemDecoration
import com.lordevia.ezarchetypelib.ui.paging.InfiniteScrollListenerAdvanced
import com.lordevia.ezarchetypelib.ui.paging.PagingBaseViewModel

@BindingAdapter("setupPaging")
fun setupPaging(view: RecyclerView, pagingViewModel: PagingBaseViewModel) {
    // Each binding call adds another listener, so binding the same view again stacks listeners
    // instead of replacing them.
    view.addOnScrollListener(InfiniteScrollListenerAdvanced(pagingViewModel))
}

@BindingAdapter("space")
fun space(view: RecyclerView, space: Float) {
    // The float dimension is truncated, so 8.9 becomes 8 pixels.
    view.addItemDecoration(SpaceItemDecoration(space.toInt()))
}

@BindingAdapter("useDefaults")
fun useDefaults(view: RecyclerView, useDefaults: Boolean) {
    // false leaves the view as it is; defaults already applied are not undone.
    if (!useDefaults) return

    view.clipToPadding = false
    view.setHasFixedSize(true)
    view.itemAnimator = DefaultItemAnimator()
    view.layoutManager = LinearLayoutManager(view.context)
    // Unlike useDefaultsCardViewStyle, this variant also draws vertical divider lines between
    // items.
    view.addItemDecoration(DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL))
}

@BindingAdapter("useDefaultsCardViewStyle")
fun useDefaultsCardViewStyle(view: RecyclerView, useDefaults: Boolean) {
    if (!useDefaults) return

    view.clipToPadding = false
    view.setHasFixedSize(true)
    view.itemAnimator = DefaultItemAnimator()
    view.layoutManager = LinearLayoutManager(view.context)
}
