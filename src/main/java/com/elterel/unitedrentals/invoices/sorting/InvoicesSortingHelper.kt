/*
 * Sorts invoice lists by a chosen option and keeps the last-used options both in a plain field and
 * in a Compose state that the UI can observe. Every sort first applies a fixed multi-key pre-sort.
 * Kotlin's sortedBy and sortedByDescending are stable, so the final sort keeps that order among
 * ties. Passing explicit options stores them as current, so the one-argument overload reuses them
 * later. resetSortingOptions restores both the field and the state to the default.
 */
package com.elterel.unitedrentals.invoices.sorting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.elterel.unitedrentals.invoices.InvoiceListItem

class InvoicesSortingHelper(private val defaultSortingOptionsData: SortingOptionsData) {
    private var currentSortingOptionsData: SortingOptionsData = defaultSortingOptionsData
    /**
     * getCurrentSortingOptions always returns this one MutableState instance, so callers see
     * updates through its value.
     */
    private var sortingOptionsDataState = mutableStateOf(defaultSortingOptionsData.copy())

    fun getCurrentSortingOptions(): MutableState<SortingOptionsData> {
        // Refreshes the state from the stored options before returning it, so it shows what the
        // last sort used.
        sortingOptionsDataState.value = currentSortingOptionsData.copy()
        return sortingOptionsDataState
    }

    fun resetSortingOptions() {
        sortingOptionsDataState.value = defaultSortingOptionsData
        currentSortingOptionsData = defaultSortingOptionsData
    }

    fun sortInvoicesList(list: List<InvoiceListItem>, isClosedInvoices: Boolean): List<InvoiceListItem> {
        return sortInvoicesList(list, currentSortingOptionsData, isClosedInvoices)
    }

    fun sortInvoicesList(
        list: List<InvoiceListItem>,
        sortingOptionsData: SortingOptionsData,
        isClosedInvoices: Boolean
    ): List<InvoiceListItem> {
        // Both the field and the state are set before sorting, even if the caller discards the
        // result.
        currentSortingOptionsData = sortingOptionsData
        sortingOptionsDataState.value = sortingOptionsData
        // The outer when has only an else branch; it just binds the pre-sorted list for the inner
        // when.
        return when (val preSortedList = preSort(list, isClosedInvoices)) {
            else -> when (sortingOptionsData.sortingOption) {
                SortingOption.Date -> sortByDate(preSortedList, sortingOptionsData.isDescending)
                // The isClosedInvoices flag becomes sortByAmount, so closed lists sort by
                // amountValue and open lists by balanceValue.
                SortingOption.Amount -> sortByAmountOrBalance(
                    preSortedList,
                    sortingOptionsData.isDescending,
                    isClosedInvoices
                )
                SortingOption.Jobsite -> sortByJobsite(preSortedList, sortingOptionsData.isDescending)
                SortingOption.Status -> sortByStatus(preSortedList, sortingOptionsData.isDescending)
            }
        }
    }

    private fun sortByDate(invoicesList: List<InvoiceListItem>, isDescending: Boolean): List<InvoiceListItem> {
        return if (isDescending) {
            invoicesList.sortedByDescending { it.dateInMillis }
        } else {
            invoicesList.sortedBy { it.dateInMillis }
        }
    }

    private fun sortByAmountOrBalance(
        invoicesList: List<InvoiceListItem>,
        isDescending: Boolean,
        sortByAmount: Boolean
    ): List<InvoiceListItem> {
        return if (isDescending) {
            invoicesList.sortedByDescending {
                if (sortByAmount) it.amountValue else it.balanceValue
            }
        } else {
            invoicesList.sortedBy {
                if (sortByAmount) it.amountValue else it.balanceValue
            }
        }
    }

    private fun sortByJobsite(invoicesList: List<InvoiceListItem>, isDescending: Boolean): List<InvoiceListItem> {
        return if (isDescending) {
            invoicesList.sortedByDescending { it.jobsiteName }
        } else {
            invoicesList.sortedBy { it.jobsiteName }
        }
    }

    private fun sortByStatus(invoicesList: List<InvoiceListItem>, isDescending: Boolean): List<InvoiceListItem> {
        return if (isDescending) {
            invoicesList.sortedByDescending { it.statusDisplayName }
        } else {
            invoicesList.sortedBy { it.statusDisplayName }
        }
    }

    /**
     * Keys are applied least significant first. Open invoices end up ordered by date descending,
     * then balance descending, then status descending, then jobsite ascending. Closed invoices
     * skip status and use amount in place of balance. For example, two open invoices on the same
     * date with balances 50 and 20 come out 50 first; if their balances tie, status decides.
     */
    private fun preSort(invoicesList: List<InvoiceListItem>, isClosedInvoices: Boolean): List<InvoiceListItem> {
        if (isClosedInvoices) {
            return invoicesList
                .sortedBy { it.jobsiteName }
                .sortedByDescending { it.amountValue }
                .sortedByDescending { it.dateInMillis }
        }
        return invoicesList
            .sortedBy { it.jobsiteName }
            .sortedByDescending { it.statusDisplayName }
            .sortedByDescending { it.balanceValue }
            .sortedByDescending { it.dateInMillis }
    }
}
