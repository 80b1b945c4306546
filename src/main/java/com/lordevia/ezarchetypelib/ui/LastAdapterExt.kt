/*
 * Adds a swap helper that installs this LastAdapter on a RecyclerView through swapAdapter, keeping
 * existing views unless asked to recycle them.
 */
package com.lordevia.ezarchetypelib.ui

import androidx.recyclerview.widget.RecyclerView

import com.github.nitrico.lastadapter.LastAdapter

fun LastAdapter.swap(view: RecyclerView, removeAndRecyclerExistingViews: Boolean = false)=
    view.swapAdapter(this,removeAndRecyclerExistingViews)
