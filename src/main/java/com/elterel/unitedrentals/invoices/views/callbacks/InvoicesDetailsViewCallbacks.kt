/*
 * Groups the handlers that an invoice details view calls for its user actions, with defaults that
 * do nothing, so callers pass only the handlers they need.
 */
package com.elterel.unitedrentals.invoices.views.callbacks

import com.elterel.unitedrentals.invoices.InvoiceListItem

/**
 * As a data class, its equality compares the function objects it holds. The purchase-order edit
 * handler returns a Boolean, and its default returns true.
 */
data class InvoicesDetailsViewCallbacks(
    val onCallBranchClick: (branchPhoneNumber: String) -> Unit = { _ -> },
    val onBranchClick: () -> Unit = {},
    val onBackClick: () -> Unit = {},
    val onViewPdfClicked: (invoice: InvoiceListItem) -> Unit = {},
    val onPayClicked: (invoice: InvoiceListItem) -> Unit = {},
    val onPayInvoicesClicked: (invoices: List<InvoiceListItem>) -> Unit = {},
    val onEditPurchaseOrderClicked: (invoice: InvoiceListItem) -> Boolean =
        { true },
    val onShowInvoicesOnContractClick: () -> Unit = {},
    val onCloseInvoicesOnContractClick: () -> Unit = {},
    val onSignedContractClick: (invoice: InvoiceListItem) -> Unit = {}
)
