/*
 * Builds the list result for the selected invoice tab. It registers the tab's filter options with
 * the filter store and reconciles the stored jobsite filters against the enabled invoices. It then
 * filters, searches and sorts the invoices and builds the applied chips, which it also caches on
 * the composer. The sorted list feeds either empty-state or lazy view data, and goes into the open
 * or closed slot of the result depending on the tab.
 */
package com.elterel.unitedrentals.urshared.ui.invoices

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceFilterScope
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceSortOrder
import com.elterel.unitedrentals.urshared.invoices.entity.filterBySearch
import com.elterel.unitedrentals.urshared.invoices.entity.sortedBy
import com.elterel.unitedrentals.urshared.ui.filter.invoice.InvoiceFilterStore

private suspend fun InvoicesListComposer.composeActiveTabPartialBlock(
    selectedTab: Int,
    enabledInvoicesList: List<Invoice>,
    currentSearchQuery: String,
    currentSortOrder: InvoiceSortOrder,
    accountCurrency: String?,
    selectionState: InvoiceSelectionState,
): InvoicesListResult {
    // Tab index 0 means Open, and every other index is treated as Closed.
    val isOpenTab = selectedTab == 0
    // The options must be set first, because the chips below read them back through getTabOptions.
    invoiceFilterStore.setTabOptions(
        if (isOpenTab) InvoiceTab.Open else InvoiceTab.Closed,
        enabledInvoicesList.buildTabFilterOptions(scope = if (isOpenTab) InvoiceFilterScope.OPEN_ONLY else InvoiceFilterScope.CLOSED_ONLY),
    )
    val activeFilters = InvoiceFilterStore.reconcileJobsiteFilters(invoiceFilterStore.filters, enabledInvoicesList)
    val filteredInvoices = enabledInvoicesList.applyFilters(activeFilters)
    val searchFilteredList = filteredInvoices.filterBySearch(currentSearchQuery)
    val sortedInvoices = searchFilteredList.sortedBy(currentSortOrder)
    // Maps each jobsite id to its name for chip labels. Entries with an empty id or name are
    // dropped, and a repeated id keeps the last name.
    val jobsites = enabledInvoicesList.asSequence()
        .map { it.jobsite }
        .filter { it.id.isNotEmpty() && it.name.isNotEmpty() }
        .associate { it.id to it.name }
    val newAppliedChips = buildAppliedChips(activeFilters, jobsites, accountCurrency, invoiceFilterStore.getTabOptions(if (isOpenTab) InvoiceTab.Open else InvoiceTab.Closed))
    lastAppliedChips = newAppliedChips
    // isFilterActive is true when any reconciled filter remains or the query has non-whitespace
    // text.
    val viewData = if (sortedInvoices.isEmpty()) {
        invoicesListViewDataFactory.createEmpty(
            selectedTab = selectedTab,
            isFilterActive = activeFilters.isNotEmpty() || currentSearchQuery.isNotBlank(),
            appliedChips = newAppliedChips,
            isInSelectionMode = selectionState.isEnabled,
        )
    } else {
        invoicesListViewDataFactory.createLazy(
            openInvoices = if (isOpenTab) sortedInvoices else emptyList(),
            closedInvoices = if (isOpenTab) emptyList() else sortedInvoices,
            selectedTab = selectedTab,
            appliedChips = newAppliedChips,
            selectionState = selectionState,
        )
    }
    return InvoicesListResult(
        data = viewData,
        openInvoices = if (isOpenTab) sortedInvoices else emptyList(),
        closedInvoices = if (isOpenTab) emptyList() else sortedInvoices,
    )
}
