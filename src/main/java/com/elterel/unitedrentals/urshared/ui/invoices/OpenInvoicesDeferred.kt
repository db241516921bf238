/*
 * Fetches open invoices from the composer's invoice service, passing forceRefresh through
 * unchanged.
 */
package com.elterel.unitedrentals.urshared.ui.invoices

private suspend fun InvoicesListComposer.openInvoicesDeferred(forceRefresh: Boolean) =
    invoiceService.getOpenInvoices(forceRefresh)
