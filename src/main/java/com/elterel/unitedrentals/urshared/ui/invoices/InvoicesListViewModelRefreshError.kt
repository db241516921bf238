/*
 * Sends refresh failures through the same handleError path as other failures.
 */
package com.elterel.unitedrentals.urshared.ui.invoices

internal suspend fun InvoicesListViewModel.handleRefreshError(e: Throwable) {
    handleError(e)
}
