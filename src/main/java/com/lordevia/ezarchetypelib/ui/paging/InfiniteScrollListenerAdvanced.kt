/*
 * Asks a PagingBaseViewModel for the next page when the user scrolls forward near the end of a
 * RecyclerView. onScrolled filters for forward motion, then checkEndOffset reads the item counts
 * and the first visible position from a linear or staggered layout manager. The request is skipped
 * while the view model reports loading or the last page, so a burst of scroll events does not
 * start duplicate loads.
 */
package com.lordevia.ezarchetypelib.ui.paging

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class InfiniteScrollListenerAdvanced(val viewModel: PagingBaseViewModel) : RecyclerView.OnScrollListener()
{
    /**
     * Extra items of slack before the end; at 0 a load starts only once the last item is in view.
     */
    private var visibleThreshold = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
    {
        // Only rightward or downward scrolls are checked, so scrolling back never starts a load.
        if (dx > 0 || dy > 0)
            checkEndOffset(recyclerView)
    }

    internal fun checkEndOffset(recyclerView: RecyclerView)
    {
        val childCount = recyclerView.childCount
        // With no layout manager the total counts as 0.
        val totalItemCount = recyclerView.layoutManager?.itemCount ?: 0

        val firstVisibleItem = when
        {
            recyclerView.layoutManager is LinearLayoutManager ->
                (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            recyclerView.layoutManager is StaggeredGridLayoutManager ->
            {
                when
                {
                    // The elvis binds before the comparison, so with no children, or a null
                    // manager, the position falls back to 0; otherwise only the first span's
                    // position is used.
                    recyclerView.layoutManager?.childCount  ?: -1 > 0 ->
                        (recyclerView.layoutManager as StaggeredGridLayoutManager).findFirstVisibleItemPositions(null)[0]
                    else -> 0
                }
            }
            else ->
                throw IllegalStateException("LayoutManager needs to subclass LinearLayoutManager or StaggeredGridLayoutManager")
        }

        // The end of the list is within the threshold of the visible items
        val shouldShowBottomProgressBar = totalItemCount - childCount <= firstVisibleItem + visibleThreshold

        // For example, with 50 items, 10 attached children and first visible 40, 50 - 10 <= 40 + 0
        // holds and a load is requested; a total of exactly 1 never loads.
        if (shouldShowBottomProgressBar && totalItemCount != 1 && !viewModel.isDataLoading() && !viewModel.isLastPage())
            viewModel.loadNextPage()
    }
}
