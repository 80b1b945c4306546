/*
 * A RecyclerView item decoration built from a space value, with no overrides.
 */
package com.lordevia.ezarchetypelib.ui

import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(space: Int) : RecyclerView.ItemDecoration()
