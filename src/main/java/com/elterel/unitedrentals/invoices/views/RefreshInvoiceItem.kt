package com.elterel.unitedrentals.invoices.views

import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.payment.PaymentViewModel
import com.elterel.unitedrentals.invoices.payment.SurchargeViewModel
import com.elterel.unitedrentals.urshared.ui.invoices.InvoicesListViewModel

/**
 * Refreshes the invoice list, then tells the surcharge and payment view models that the given item
 * changed, in that order.
 */
internal fun refreshInvoiceItem(
    item: InvoiceListItem?,
    invoicesListViewModel: InvoicesListViewModel,
    surchargeViewModel: SurchargeViewModel,
    paymentViewModel: PaymentViewModel,
) {
    // A null item skips all three calls, so nothing is refreshed.
    item?.let {
        invoicesListViewModel.refreshInvoices()
        surchargeViewModel.onItemChanged(it)
        paymentViewModel.onItemChanged(it)
    }
}
