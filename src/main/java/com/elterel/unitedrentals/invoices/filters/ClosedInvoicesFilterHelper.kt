/*
 * Narrows closed invoices: dates may be chosen from six months before the current date up to
 * today, no status options are offered, and after the base filters run the list is cut further by
 * the current filter's balance bounds, with the bound helpers reading invoice amounts.
 */
package com.elterel.unitedrentals.invoices.filters

import com.elterel.unitedrentals.infrastructure.time.TimeProvider
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.InvoicesTextProvider
import org.threeten.bp.LocalDate

class ClosedInvoicesFilterHelper(
    textProvider: InvoicesTextProvider,
    timeProvider: TimeProvider
) : BaseInvoicesFilterHelper(textProvider, timeProvider) {

    // Closed invoices can be filtered back to six months before today.
    override fun getMinDateFrom(): LocalDate {
        return timeProvider.currentLocalDate().minusMonths(6)
    }

    /**
     * Upper bound is the same current date that the lower bound counts back from.
     */
    override fun getMaxDateTo(): LocalDate {
        return timeProvider.currentLocalDate()
    }

    override fun prepareStatusesFiltration(rawList: List<InvoiceListItem>): List<FilterDataWithCounter<StatusFilterData>> {
        // An empty list means closed invoices get no status choices.
        return emptyList()
    }

    override fun applyFilters(rawList: List<InvoiceListItem>): List<InvoiceListItem> {
        // Base filters run first, and the balance range of the current filter is then applied to
        // their output.
        var filteringResult = super.applyFilters(rawList)
        val filter = currentFilter
        return filterByAmount(filteringResult, filter.minBalance, filter.maxBalance)
    }

    override fun getMinBalance(rawList: List<InvoiceListItem>): Double {
        // An empty list yields 0.0 for both bounds, because minOf and maxOf throw
        // NoSuchElementException on an empty collection.
        if (rawList.isEmpty()) {
            return 0.0
        }
        // Example: amounts 120.0, 45.5 and 300.0 give 45.5 here and 300.0 from getMaxBalance.
        return rawList.minOf { it.amountValue }
    }

    override fun getMaxBalance(rawList: List<InvoiceListItem>): Double {
        if (rawList.isEmpty()) {
            return 0.0
        }
        return rawList.maxOf { it.amountValue }
    }
}
