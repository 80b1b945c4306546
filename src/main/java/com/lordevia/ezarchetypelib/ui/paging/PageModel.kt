/*
 * A Parcelable, mutable paging cursor whose page number counts from 1. setUpNewValues records the
 * totals from a response, setupNextPage advances, and reset rewinds. isLastPage tells the caller
 * whether more requests are needed.
 */
package com.lordevia.ezarchetypelib.ui.paging

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class PageModel(var number: Int = DEFAULT_PAGE_NUMBER,
                     var size: Int = DEFAULT_PAGE_SIZE,
                     var totalRecords: Int = UNLIMITED_TOTAL_COUNT,
                     var totalPages: Int = 0) : Parcelable
{
    companion object
    {
        val DEFAULT_PAGE_NUMBER = 1

        val DEFAULT_PAGE_SIZE = 15

        val UNLIMITED_TOTAL_COUNT = Integer.MAX_VALUE
    }

    // True for an empty result on page 1, or once number reaches totalPages; with the defaults
    // (totalRecords MAX_VALUE, totalPages 0) a fresh model reports false.
    fun isLastPage() = (number == DEFAULT_PAGE_NUMBER && totalRecords == 0) || number == totalPages

    fun isFirstPage() = number == DEFAULT_PAGE_NUMBER

    fun setupNextPage()
    {
        number++
    }

    fun setUpNewValues(totalRecords: Int, totalPages: Int)
    {
        this.totalRecords = totalRecords
        this.totalPages = totalPages
    }

    fun reset()
    {
        number = DEFAULT_PAGE_NUMBER
        // totalPages and size stay unchanged, and totalRecords becomes 0, so isLastPage is true
        // right after reset until new totals arrive.
        totalRecords = 0
    }

}
