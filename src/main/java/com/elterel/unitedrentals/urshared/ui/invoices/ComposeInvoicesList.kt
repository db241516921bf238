package com.elterel.unitedrentals.urshared.ui.invoices

import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceSortOrder
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun InvoicesListComposer.composeInvoicesList(
    onActiveTabReady: ((InvoicesListResult) -> Unit)?,
    selectedTab: Int,
    searchQuery: String,
    openSortOrder: InvoiceSortOrder,
    closedSortOrder: InvoiceSortOrder,
    selectionState: InvoiceSelectionState,
    accountCurrency: String,
    forceRefresh: Boolean,
): Result<InvoicesListResult> = coroutineScope {
    // Both loads start before any await, so the total wait is the slower load rather than the sum
    // of both.
    val openDeferred = async { loadOpenInvoices(forceRefresh) }
    val closedDeferred = async { loadClosedInvoices(forceRefresh) }

    // Compose the active tab from its list as soon as it resolves. Only emitted while the
    // other tab's load is still running, so a partial never lands over the final full result;
    // a failed active load (null) emits nothing and leaves it to the full load.
    if (onActiveTabReady != null) {
        // Tab 0 is the open tab; any other index makes closed the active tab.
        val openIsActive = selectedTab == 0
        val activeDeferred = if (openIsActive) openDeferred else closedDeferred
        val otherDeferred = if (openIsActive) closedDeferred else openDeferred
        val activeResult = activeDeferred.await()
        if (!otherDeferred.isCompleted) {
            val activeInvoices = activeResult.getOrNull()
            if (activeInvoices != null) {
                val activeSortOrder = if (openIsActive) openSortOrder else closedSortOrder
                // The callback runs inline before the final compose, so the caller sees the
                // partial strictly before the returned full result.
                onActiveTabReady(
                    composeActiveTabPartial(
                        selectedTab = selectedTab,
                        activeInvoices = activeInvoices,
                        searchQuery = searchQuery,
                        activeSortOrder = activeSortOrder,
                        selectionState = selectionState,
                        accountCurrency = accountCurrency,
                    )
                )
            }
        }
    }

    // The active deferred was already awaited above; awaiting again returns the same result
    // without reloading.
    val openResult = openDeferred.await()
    val closedResult = closedDeferred.await()

    composeFromResults(
        openResult = openResult,
        closedResult = closedResult,
        selectedTab = selectedTab,
        searchQuery = searchQuery,
        openSortOrder = openSortOrder,
        closedSortOrder = closedSortOrder,
        selectionState = selectionState,
        accountCurrency = accountCurrency,
    )
}
