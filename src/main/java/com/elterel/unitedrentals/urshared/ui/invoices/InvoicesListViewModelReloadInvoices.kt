/*
 * Reloads invoices by running the internal loader with forceRefresh set.
 */
package com.elterel.unitedrentals.urshared.ui.invoices

internal suspend fun InvoicesListViewModel.reloadInvoices() = loadInvoicesInternal(forceRefresh = true)
