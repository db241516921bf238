/*
 * Defines invoice filtering: it builds filter options from raw invoices, holds the current and
 * default filters, and applies the current one to a list. It also exposes Compose state for the
 * pills and for the options paired with the filter.
 */
package com.elterel.unitedrentals.invoices.filters

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elterel.unitedrentals.invoices.InvoiceListItem
import org.threeten.bp.LocalDate

interface InvoicesFilterHelper {
    val currentFilter: InvoiceFilter
    val filtrationData: InvoiceFilterViewData
    val defaultFilter: InvoiceFilter
    val filterPills: SnapshotStateList<InvoiceFilterPill>
    /**
     * Keeping the options and the filter in one MutableState lets Compose readers see both change
     * together.
     */
    val filtrationDataAnCurrentFilters: MutableState<Pair<InvoiceFilterViewData, InvoiceFilter>>

    fun prepareFiltrationData(rawList: List<InvoiceListItem>): InvoiceFilterViewData
    fun resetFiltering()
    fun applyFilters(rawList: List<InvoiceListItem>): List<InvoiceListItem>
    fun setCurrentFilter(filter: InvoiceFilter)
    /**
     * Every parameter has an empty or null default, so callers pass only the criteria they set.
     */
    fun setCurrentFilter(
        statuses: List<FilterDataWithCounter<StatusFilterData>> = emptyList(),
        types: List<FilterDataWithCounter<String>> = emptyList(),
        dateFrom: LocalDate? = null,
        dateTo: LocalDate? = null,
        minBalance: Double? = null,
        maxBalance: Double? = null,
        jobsites: List<InvoiceJobsiteListItem> = emptyList(),
        purchaseOrder: String = "",
        orderedBy: List<InvoiceOrderedByListItem> = emptyList(),
    )

    fun resetFiltersToCurrentlyApplied()
    fun clearFilter()
}
