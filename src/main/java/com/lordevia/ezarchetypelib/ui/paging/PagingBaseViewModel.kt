/*
 * Contract the scroll listener polls: loading and last-page state, plus a request for the next
 * page.
 */
package com.lordevia.ezarchetypelib.ui.paging

interface PagingBaseViewModel {
    fun loadNextPage()
    fun isLastPage(): Boolean
    fun isDataLoading(): Boolean
}
